package com.fenrivex.showcase.android.pspdfkit.annotations;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.pspdfkit.LicenseFeature;
import com.pspdfkit.PSPDFKit;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.actions.GoToAction;
import com.pspdfkit.annotations.actions.UriAction;
import com.pspdfkit.ui.PdfFragment;
import com.fenrivex.showcase.android.global.utils.FileUtils;
import com.fenrivex.showcase.android.pojo.Documents_pojo;
import com.fenrivex.showcase.android.pojo.Elements_pojo;
import com.fenrivex.showcase.android.pojo.SlideShowPojo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Helper class for annotations.
 * <p>
 * It supports creating the following annotations: <h2>Fragment annotations</h2>
 * <ul>
 * <li> Next page action annotation </li>
 * <li> Previous page action annotation</li>
 * <li> First page action annotation</li>
 * <li> Go to page action annotation</li>
 * <li> Last page action annotation</li>
 * </ul>
 * <h2>External actions annotations</h2>
 * <ul>
 * <li> Media links with the pspdfkit:// scheme </li>
 * <ul>
 * <li> Youtube annotation</li>
 * <li> Gallery annotation</li>
 * <li> Vimeo annotation</li>
 * <li> Media annotation</li>
 * </ul>
 * <li> External url</li>
 * <ul>
 * <li> Link annotation</li>
 * </ul>
 * <p>
 * Note that hotspots and annotations come in different formats.
 * Hotspot definitions are the base to creating annotations.
 */
public class AnnotationUtils {

    /**
     * These markers are matched as substrings of the hotspot URL. The next and previous names are
     * also stored as annotation names, which the isAnnotationAction checks compare against.
     */
    public static final String ACTION_GO_TO_PAGE_NEXT = "pagenext";
    public static final String ACTION_GO_TO_PAGE_PREVIOUS = "pageprevious";
    public static final String ACTION_GO_TO_PAGE_LAST = "pagelast";

    public static final String ACTION_GO_TO_PAGE_FIRST = "pagefirst";

    public static final String ACTION_GO_TO_PAGE = "page?page";

    /**
     * Key of the custom-data flag. The highlight provider only checks that custom data is present,
     * not this value.
     */
    public static final String IS_ANNOTATION_HIGHLIGHTED = "isAnnotationHighlighted";

    /**
     * A hotspot whose URL contains this prefix anywhere counts as an in-app action rather than an
     * external link.
     */
    private static final String ACTION_LINK = "http://fenrivex.com/action/";

    public static boolean isHotspotWithAction(@NonNull Elements_pojo elements_pojo) {
        // The element URL must be non-null.
        return elements_pojo.getElementUrl().contains(ACTION_LINK);
    }

    /**
     * Next page actions have no page action of their own. Annotations created by
     * {@link #createGoToNextPageLinkAnnotation} are marked by their name instead.
     * <p>
     * isAnnotationActionPageNext is used to detect such annotations and to handle
     * goToNext page action.
     *
     * @param annotation PSPDFKit page action annotation
     * @return true if annotation is named as goToPageNext.
     */
    public static boolean isAnnotationActionPageNext(@NonNull Annotation annotation) {
        // Annotations without a name are never treated as page-next actions.
        if (annotation.getName() != null) {
            return annotation.getName().equals(ACTION_GO_TO_PAGE_NEXT);
        }
        return false;
    }

    /**
     * Previous page actions have no page action of their own. Annotations created by
     * {@link #createGoToPreviousPageLinkAnnotation} are marked by their name instead.
     * <p>
     * isAnnotationActionPagePrevious is used to detect such annotations and to handle
     * goToPagePrevious page action.
     *
     * @param annotation PSPDFKit page action annotation
     * @return true if annotation is named as goToPagePrevious.
     */
    public static boolean isAnnotationActionPagePrevious(@NonNull Annotation annotation) {
        // Annotations without a name are never treated as page-previous actions.
        if (annotation.getName() != null) {
            return annotation.getName().equals(ACTION_GO_TO_PAGE_PREVIOUS);
        }
        return false;
    }

    /**
     * A string name of an action to be performed.
     * <p>
     * Action can be available in {@link Elements_pojo#getElementUrl()} field and have the following
     * syntax <ul> <li> {@link #ACTION_LINK} followed by pagenext </li> <li> {@link #ACTION_LINK}
     * followed by page?page=1</li> </ul>
     *
     * @param elements_pojo POJO object with action to which you want to get action name
     * @return action name string such as <br> pagenext   next page <br> pageprevious previous page
     * <br> pagelast    last page <br> pagefirst    first page <br> page?page   jump to custom page
     * index
     */
    @Nullable
    public static String getActionFromHotspot(@NonNull Elements_pojo elements_pojo) {
        String elementUrl = elements_pojo.getElementUrl();

        // The first marker found wins, in the order first, last, previous, next, page. A URL with
        // none of them gives null.
        if (elementUrl.contains(ACTION_GO_TO_PAGE_FIRST)) {
            return ACTION_GO_TO_PAGE_FIRST;
        }

        if (elementUrl.contains(ACTION_GO_TO_PAGE_LAST)) {
            return ACTION_GO_TO_PAGE_LAST;
        }

        if (elementUrl.contains(ACTION_GO_TO_PAGE_PREVIOUS)) {
            return ACTION_GO_TO_PAGE_PREVIOUS;
        }

        if (elementUrl.contains(ACTION_GO_TO_PAGE_NEXT)) {
            return ACTION_GO_TO_PAGE_NEXT;
        }

        if (elementUrl.contains(ACTION_GO_TO_PAGE)) {
            return ACTION_GO_TO_PAGE;
        }
        return null;
    }

    /**
     * Get page index from hotspots. Hotspots can have the page?page=1 syntax where the page
     * parameter is used to define page index
     * <p>
     * Note that PSPDFKit wants zero based page index while the hotspot holds a 1 based page index.
     *
     * @param elements_pojo hotspot object
     * @return page index offseted by -1
     */
    public static int getPageIndexFromElement(@NonNull Elements_pojo elements_pojo) {
        // URLs without the page marker give 0, that is, the first page.
        int pageIndex = 0;
        String elementUrl = elements_pojo.getElementUrl();

        if (elementUrl.contains(ACTION_GO_TO_PAGE)) {
            // Example: ".../page?page=3" is split on "=", "3" is taken and the result is index 2.
            // A value of 0 gives -1. A non-numeric value throws NumberFormatException.
            pageIndex = Integer.parseInt(elementUrl.split("=")[1]) - 1;
        }
        return pageIndex;
    }

    /**
     * Checks whether annotations feature is enabled in specified License.
     *
     * @return true if annotations are enabled, otherwise false.
     */
    public static boolean isAnnotationsFeatureEnabled() {
        // Reflects the license PSPDFKit was initialised with.
        return PSPDFKit.getLicenseFeatures().contains(LicenseFeature.ANNOTATION_EDITING);
    }

    /**
     * @param pageIndex       page index of annotation
     * @param elements_pojo   in which annotation is described
     * @param pdfFragment     used to get page document and prepare link annotation position on screen
     * @param documents_pojo used to calculate relation between page view and LinkPosition
     * @return link annotation containing link to external website
     */
    public static LinkAnnotation createExternalLinkAnnotation(int pageIndex,
            Elements_pojo elements_pojo, PdfFragment pdfFragment, Documents_pojo documents_pojo) {

        LinkAnnotation linkAnnotation = new LinkAnnotation(pageIndex);
        RectF rectF = prepareRectForAnnotation(pageIndex, elements_pojo, pdfFragment, documents_pojo);

        linkAnnotation.setBoundingBox(rectF);
        // The raw element URL becomes the link target unchanged.
        linkAnnotation.setAction(new UriAction(elements_pojo.getElementUrl()));

        return linkAnnotation;
    }

    /**
     * @param pageIndex       page index of annotation
     * @param elements_pojo   which contains {@link #ACTION_GO_TO_PAGE_FIRST}
     * @param pdfFragment     used to get page document and prepare link annotation position on screen
     * @param documents_pojo used to calculate relation between page view and LinkPosition
     * @return link annotation containing page action
     */
    public static LinkAnnotation createGoToFirstPageLinkAnnotation(int pageIndex,
            @NonNull Elements_pojo elements_pojo, PdfFragment pdfFragment,
            Documents_pojo documents_pojo) {

        LinkAnnotation linkAnnotation = new LinkAnnotation(pageIndex);
        RectF rectF = prepareRectForAnnotation(pageIndex, elements_pojo, pdfFragment, documents_pojo);
        linkAnnotation.setBoundingBox(rectF);
        // Index 0 is the first page in PSPDFKit's zero-based indexing.
        linkAnnotation.setAction(new GoToAction(0));

        return linkAnnotation;
    }

    /**
     * @param pageIndex       page index of annotation
     * @param pageCount       To get number of last page
     * @param elements_pojo   which contains {@link #ACTION_GO_TO_PAGE_LAST}
     * @param pdfFragment     used to get page document and prepare link annotation position on screen
     * @param documents_pojo used to calculate relation between page view and LinkPosition
     * @return link annotation containing page action
     */
    public static LinkAnnotation createGoToLastPageLinkAnnotation(int pageIndex, int pageCount,
            @NonNull Elements_pojo elements_pojo, PdfFragment pdfFragment,
            Documents_pojo documents_pojo) {

        LinkAnnotation linkAnnotation = new LinkAnnotation(pageIndex);
        RectF rectF = prepareRectForAnnotation(pageIndex, elements_pojo, pdfFragment, documents_pojo);
        linkAnnotation.setBoundingBox(rectF);
        // The last page index is pageCount - 1, so a pageCount of 0 gives -1.
        linkAnnotation.setAction(new GoToAction(pageCount - 1));

        return linkAnnotation;
    }

    /**
     * @param pageIndex       page index of annotation
     * @param elements_pojo   which contains {@link #ACTION_GO_TO_PAGE_NEXT}
     * @param pdfFragment     used to get page document and prepare link annotation position on screen
     * @param documents_pojo used to calculate relation between page view and LinkPosition
     * @return link annotation named as next page action
     */
    public static LinkAnnotation createGoToNextPageLinkAnnotation(int pageIndex,
            @NonNull Elements_pojo elements_pojo, PdfFragment pdfFragment,
            Documents_pojo documents_pojo) {
        LinkAnnotation linkAnnotation = new LinkAnnotation(pageIndex);
        RectF rectF = prepareRectForAnnotation(pageIndex, elements_pojo, pdfFragment, documents_pojo);
        linkAnnotation.setBoundingBox(rectF);
        // No action is set here. The name alone identifies the link, so it must stay equal to
        // ACTION_GO_TO_PAGE_NEXT for isAnnotationActionPageNext to match.
        linkAnnotation.setName(ACTION_GO_TO_PAGE_NEXT);

        return linkAnnotation;
    }

    /**
     * @param pageIndex       page index of annotation
     * @param elements_pojo   which contains {@link #ACTION_GO_TO_PAGE_PREVIOUS}
     * @param pdfFragment     used to get page document and prepare link annotation position on screen
     * @param documents_pojo used to calculate relation between page view and LinkPosition
     * @return link annotation named as previous page action
     */
    public static LinkAnnotation createGoToPreviousPageLinkAnnotation(int pageIndex,
            @NonNull Elements_pojo elements_pojo, PdfFragment pdfFragment,
            Documents_pojo documents_pojo) {
        LinkAnnotation linkAnnotation = new LinkAnnotation(pageIndex);
        RectF rectF = prepareRectForAnnotation(pageIndex, elements_pojo, pdfFragment, documents_pojo);
        linkAnnotation.setBoundingBox(rectF);
        // No action is set here. The name alone identifies the link for
        // isAnnotationActionPagePrevious.
        linkAnnotation.setName(ACTION_GO_TO_PAGE_PREVIOUS);

        return linkAnnotation;
    }

    /**
     * @param pageIndex       page index of annotation
     * @param goToPageIndex   to which annotation link will go to when clicked
     * @param elements_pojo   which contains {@link #ACTION_GO_TO_PAGE}
     * @param pdfFragment     used to get page document and prepare link annotation position on screen
     * @param documents_pojo used to calculate relation between page view and LinkPosition
     * @return link annotation containing page action
     */
    public static LinkAnnotation createGoToPageLinkAnnotation(int pageIndex, int goToPageIndex,
            @NonNull Elements_pojo elements_pojo, PdfFragment pdfFragment,
            Documents_pojo documents_pojo) {

        LinkAnnotation linkAnnotation = new LinkAnnotation(pageIndex);
        RectF rectF = prepareRectForAnnotation(pageIndex, elements_pojo, pdfFragment, documents_pojo);
        linkAnnotation.setBoundingBox(rectF);
        // goToPageIndex is used as a zero-based index, as produced by getPageIndexFromElement.
        linkAnnotation.setAction(new GoToAction(goToPageIndex));

        return linkAnnotation;
    }

    /**
     * @param pageIndex       page index of annotation
     * @param elements_pojo   which contains the youtube id
     * @param pdfFragment     used to get page document and prepare link annotation position on screen
     * @param documents_pojo used to calculate relation between page view and LinkPosition
     * @return link annotation containing link to youtube
     */
    public static LinkAnnotation createYoutubeAnnotation(int pageIndex,
            @NonNull Elements_pojo elements_pojo, PdfFragment pdfFragment,
            Documents_pojo documents_pojo) {
        String autoplay = "[autoplay:" + elements_pojo.isAutoplay() + "]";

        LinkAnnotation linkAnnotation = new LinkAnnotation(pageIndex);
        RectF rectF = prepareRectForAnnotation(pageIndex, elements_pojo, pdfFragment, documents_pojo);
        linkAnnotation.setBoundingBox(rectF);
        linkAnnotation.setAction(
                new UriAction("pspdfkit://" + autoplay + "www.youtube.com/watch?v="
                        + elements_pojo.getYoutubeId()));
        // Custom data makes the highlight provider redraw when this link is registered.
        linkAnnotation.setCustomData(getCustomDataForHighlighting());
        return linkAnnotation;
    }

    /**
     * @param pageIndex       page index of annotation
     * @param elements_pojo   which contains the vimeo id
     * @param pdfFragment     used to get page document and prepare link annotation position on screen
     * @param documents_pojo used to calculate relation between page view and LinkPosition
     * @return link annotation containing link to vimeo
     */
    public static LinkAnnotation createVimeoAnnotation(int pageIndex,
            @NonNull Elements_pojo elements_pojo, PdfFragment pdfFragment,
            Documents_pojo documents_pojo) {
        // Same autoplay prefix as the other media links, followed here by the vimeo URL.
        String autoplay = "[autoplay:" + elements_pojo.isAutoplay() + "]";

        LinkAnnotation linkAnnotation = new LinkAnnotation(pageIndex);
        RectF rectF = prepareRectForAnnotation(pageIndex, elements_pojo, pdfFragment, documents_pojo);
        linkAnnotation.setBoundingBox(rectF);
        linkAnnotation.setAction(
                new UriAction("pspdfkit://" + autoplay + "https://vimeo.com/"
                        + elements_pojo.getVimeoId()));
        linkAnnotation.setCustomData(getCustomDataForHighlighting());
        return linkAnnotation;
    }

    /**
     * @param pageIndex       page index of annotation
     * @param elements_pojo   containing media url
     * @param pdfFragment     used to get page document and prepare link annotation position on screen
     * @param documents_pojo used to calculate relation between page view and LinkPosition
     * @return link annotation containing link to the media url
     */
    public static LinkAnnotation createMediaAnnotation(int pageIndex,
            @NonNull Elements_pojo elements_pojo, PdfFragment pdfFragment,
            Documents_pojo documents_pojo) {
        // The element URL is appended unchanged after the autoplay prefix.
        String autoplay = "[autoplay:" + elements_pojo.isAutoplay() + "]";

        LinkAnnotation linkAnnotation = new LinkAnnotation(pageIndex);
        RectF rectF = prepareRectForAnnotation(pageIndex, elements_pojo, pdfFragment, documents_pojo);
        linkAnnotation.setBoundingBox(rectF);
        linkAnnotation.setAction(
                new UriAction("pspdfkit://" + autoplay + elements_pojo.getElementUrl()));
        linkAnnotation.setCustomData(getCustomDataForHighlighting());
        return linkAnnotation;
    }

    /**
     * @param pageIndex       page index of annotation
     * @param elements_pojo   containing the slideshow
     * @param pdfFragment     used to get page document and prepare link annotation position on screen
     * @param documents_pojo used to calculate relation between page view and LinkPosition
     * @return link annotation containing link to the gallery json file, or null for an empty
     * slideshow
     */
    @Nullable
    public static LinkAnnotation createGalleryAnnotation(int pageIndex,
            @NonNull Elements_pojo elements_pojo, PdfFragment pdfFragment,
            Documents_pojo documents_pojo) {

        List<SlideShowPojo> slideShowList = elements_pojo.getSlideshow();
        // One gallery item per slide, built from the slide's big image and its title.
        GalleryItem[] galleryItems = new GalleryItem[slideShowList.size()];
        for (int index = 0; index < slideShowList.size(); index++) {
            galleryItems[index] = new GalleryItem(
                    slideShowList.get(index).getBig(),
                    slideShowList.get(index).getTitle()
            );
        }
        // For an empty slideshow no file is written and null is returned, so callers must handle
        // null.
        if (galleryItems.length > 0) {
            Gson gson = new Gson();
            String jsonString = gson.toJson(galleryItems);
            File galleryJsonFile = FileUtils.getGalleryFile(elements_pojo.getName());

            // A gallery file already saved under the same element name is removed before it is
            // rewritten.
            if (galleryJsonFile.exists()) {
                galleryJsonFile.delete();
            }
            // openFileOutput takes only the file name and writes into the app's private files
            // directory.
            try (FileOutputStream fileOutputStream = pdfFragment.getContext()
                    .openFileOutput(galleryJsonFile.getName(),
                            Context.MODE_PRIVATE)) {
                fileOutputStream.write(jsonString.getBytes());
            } catch (Exception e) {
                // Write failures are only logged. The annotation is still created and points at
                // the file.
                Timber.e("Failed to write to " + galleryJsonFile.getName() + " file for a reason: " + e
                        .getLocalizedMessage());
            }
            Uri uri = Uri.fromFile(galleryJsonFile);
            String autoplay = "[autoplay:" + elements_pojo.isAutoplay() + "]";

            LinkAnnotation linkAnnotation = new LinkAnnotation(pageIndex);
            RectF rectF = prepareRectForAnnotation(pageIndex, elements_pojo, pdfFragment,
                    documents_pojo);
            linkAnnotation.setBoundingBox(rectF);
            linkAnnotation.setAction(new UriAction("pspdfkit://" + autoplay + uri));
            linkAnnotation.setCustomData(getCustomDataForHighlighting());
            return linkAnnotation;
        }
        return null;
    }

    /**
     * Scales hotspot coordinates from the document's size to the PDF page size and flips y,
     * because PDF y grows upward from the bottom. Example: document 1000x1400, page 500x700,
     * element x=100 y=140 w=200 h=280 gives left 50, top 630, right 150, bottom 490.
     */
    private static RectF prepareRectForAnnotation(int pageIndex,
            @NonNull Elements_pojo elements_pojo, @NonNull PdfFragment pdfFragment,
            Documents_pojo documents_pojo) {

        // Without a loaded document an all-zero rectangle is returned, so the annotation has no
        // area.
        if (pdfFragment.getDocument() != null) {
            // Hotspot values arrive as strings. A non-numeric value throws NumberFormatException,
            // and a document width or height of 0 gives infinite or NaN bounds.
            float elementX = Float.parseFloat(elements_pojo.getElementX());
            float elementY = Float.parseFloat(elements_pojo.getElementY());
            float elementW = Float.parseFloat(elements_pojo.getElementW());
            float elementH = Float.parseFloat(elements_pojo.getElementH());

            float documentWidth = (float) documents_pojo.getWidth();
            float documentHeight = (float) documents_pojo.getHeight();

            float pdfDocumentPageWidth = pdfFragment.getDocument()
                    .getPageSize(pageIndex).width;
            float pdfDocumentPageHeight = pdfFragment.getDocument()
                    .getPageSize(pageIndex).height;

            float startX = (elementX / documentWidth) * pdfDocumentPageWidth;
            float startY = pdfDocumentPageHeight -
                    ((elementY / documentHeight) * pdfDocumentPageHeight);

            float endX = ((elementW / documentWidth) * pdfDocumentPageWidth) + startX;
            float endY = startY - ((elementH / documentHeight) * pdfDocumentPageHeight);

            return new RectF(startX, startY, endX, endY);
        }
        return new RectF();
    }

    /**
     * Always returns an object. If adding the flag fails, the failure is logged and an object
     * without the flag is returned, which still counts as custom data for highlighting.
     */
    private static JSONObject getCustomDataForHighlighting() {
        JSONObject annotationCustomData = new JSONObject();
        try {
            annotationCustomData.put(AnnotationUtils.IS_ANNOTATION_HIGHLIGHTED, true);
        } catch (JSONException e) {
            Timber.e("Exception occurred while adding " + AnnotationUtils.IS_ANNOTATION_HIGHLIGHTED
                    + " attribute to JSON: " + e.getLocalizedMessage());
        }

        return annotationCustomData;
    }
}
