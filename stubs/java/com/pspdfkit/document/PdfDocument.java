// Stand-in for PSPDFKit's com.pspdfkit.document.PdfDocument: an opened document, parsed by Apache PDFBox.
package com.pspdfkit.document;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.bookmarks.BookmarkProvider;
import com.pspdfkit.datastructures.TextBlock;
import com.pspdfkit.document.search.SearchResult;
import com.pspdfkit.framework.AnnotationProviderImpl;
import com.pspdfkit.framework.DocumentSource;
import com.pspdfkit.utils.Size;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDPageLabels;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The whole document is held in memory. Annotations and bookmarks live only in memory too; the
 * stand-in never writes the document back.
 */
public class PdfDocument {

    private final PDDocument pdDocument;
    private final AnnotationProviderImpl annotationProvider = new AnnotationProviderImpl();
    private final BookmarkProvider bookmarkProvider = new BookmarkProvider();
    private final DocumentSource documentSource = new DocumentSource(this);
    /** Per page: the text with word and line breaks as single spaces, and the glyph of each char. */
    private final PageChars[] pageChars;

    /**
     * @throws IOException if data is no PDF, or the password does not open it
     */
    public PdfDocument(@NonNull byte[] data, @Nullable String password) throws IOException {
        pdDocument = PDDocument.load(data, password != null ? password : "");
        pageChars = new PageChars[pdDocument.getNumberOfPages()];
    }

    public int getPageCount() {
        return pageChars.length;
    }

    /**
     * @return the page's media box size in PDF points.
     */
    @NonNull
    public synchronized Size getPageSize(int pageIndex) {
        PDRectangle mediaBox = pdDocument.getPage(pageIndex).getMediaBox();
        return new Size(mediaBox.getWidth(), mediaBox.getHeight());
    }

    /**
     * @return the page's text, or an empty string if it cannot be extracted.
     */
    @NonNull
    public synchronized String getPageText(int pageIndex) {
        try {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(pageIndex + 1);
            stripper.setEndPage(pageIndex + 1);
            return stripper.getText(pdDocument);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * @param substituteWithPlainLabel whether a page without a label gets its page number
     * @return the page label the document defines, else the 1-based page number or null
     */
    @Nullable
    public synchronized String getPageLabel(int pageIndex, boolean substituteWithPlainLabel) {
        try {
            PDPageLabels labels = pdDocument.getDocumentCatalog().getPageLabels();
            if (labels != null) {
                String[] byIndex = labels.getLabelsByPageIndices();
                if (pageIndex < byIndex.length && byIndex[pageIndex] != null) {
                    return byIndex[pageIndex];
                }
            }
        } catch (IOException e) {
            // Broken labels count as none.
        }
        return substituteWithPlainLabel ? String.valueOf(pageIndex + 1) : null;
    }

    @NonNull
    public AnnotationProvider getAnnotationProvider() {
        return annotationProvider;
    }

    @NonNull
    public BookmarkProvider getBookmarkProvider() {
        return bookmarkProvider;
    }

    /**
     * @return the view of this document that the SDK-internal renderers work with.
     */
    @NonNull
    public DocumentSource getDocumentSource() {
        return documentSource;
    }

    /**
     * @return the outline entries, depth first.
     */
    @NonNull
    public synchronized List<OutlineElement> getOutline() {
        List<OutlineElement> elements = new ArrayList<>();
        PDDocumentOutline outline = pdDocument.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            addOutlineChildren(outline, 0, elements);
        }
        return elements;
    }

    private void addOutlineChildren(PDOutlineNode node, int level, List<OutlineElement> elements) {
        for (PDOutlineItem item : node.children()) {
            int pageIndex = -1;
            try {
                PDPage page = item.findDestinationPage(pdDocument);
                if (page != null) {
                    pageIndex = pdDocument.getPages().indexOf(page);
                }
            } catch (IOException e) {
                // An entry with a broken destination points to no page.
            }
            String title = item.getTitle() != null ? item.getTitle() : "";
            elements.add(new OutlineElement(title, pageIndex, level));
            addOutlineChildren(item, level + 1, elements);
        }
    }

    /**
     * Finds query in the page texts, ignoring case and treating any run of white space as one
     * space.
     *
     * @return one result per hit, in page order, with one rectangle per line of the hit
     */
    @NonNull
    public synchronized List<SearchResult> search(@NonNull String query) {
        List<SearchResult> results = new ArrayList<>();
        String needle = lowerCase(query.trim().replaceAll("\\s+", " "));
        if (needle.isEmpty()) {
            return results;
        }
        for (int pageIndex = 0; pageIndex < getPageCount(); pageIndex++) {
            PageChars chars = getPageChars(pageIndex);
            String haystack = lowerCase(chars.text.toString());
            int start = haystack.indexOf(needle);
            while (start >= 0) {
                int end = start + needle.length();
                TextBlock block = new TextBlock(pageIndex, chars.text.substring(start, end),
                        lineRects(chars.glyphs.subList(start, end), getPageSize(pageIndex).height));
                results.add(new SearchResult(pageIndex, block));
                start = haystack.indexOf(needle, end);
            }
        }
        return results;
    }

    /**
     * Lower-cases char by char, so that indexes stay the same as in the original text.
     */
    private static String lowerCase(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /**
     * Joins the glyphs of each line into one rectangle. Glyph positions count y downwards from
     * the top of the page; PDF coordinates count upwards from the bottom.
     */
    private static List<RectF> lineRects(List<TextPosition> glyphs, float pageHeight) {
        List<RectF> rects = new ArrayList<>();
        RectF line = null;
        float lineY = Float.NaN;
        for (TextPosition glyph : glyphs) {
            if (glyph == null) {
                continue;
            }
            float baseline = pageHeight - glyph.getYDirAdj();
            RectF rect = new RectF(glyph.getXDirAdj(), baseline + glyph.getHeightDir(),
                    glyph.getXDirAdj() + glyph.getWidthDirAdj(), baseline);
            if (line == null || Math.abs(glyph.getYDirAdj() - lineY) > 1f) {
                line = rect;
                lineY = glyph.getYDirAdj();
                rects.add(line);
            } else {
                line.left = Math.min(line.left, rect.left);
                line.right = Math.max(line.right, rect.right);
                line.top = Math.max(line.top, rect.top);
                line.bottom = Math.min(line.bottom, rect.bottom);
            }
        }
        return rects;
    }

    private PageChars getPageChars(int pageIndex) {
        if (pageChars[pageIndex] == null) {
            PageChars chars = new PageChars();
            try {
                PageCharsStripper stripper = new PageCharsStripper(chars);
                stripper.setStartPage(pageIndex + 1);
                stripper.setEndPage(pageIndex + 1);
                stripper.getText(pdDocument);
            } catch (IOException e) {
                // A page whose text cannot be read has no hits.
            }
            pageChars[pageIndex] = chars;
        }
        return pageChars[pageIndex];
    }

    public synchronized void close() {
        try {
            pdDocument.close();
        } catch (IOException e) {
            // Nothing is left to release.
        }
    }

    private static class PageChars {
        final StringBuilder text = new StringBuilder();
        /** The glyph of each char of text; null for the spaces between words and lines. */
        final List<TextPosition> glyphs = new ArrayList<>();

        void appendBreak() {
            if (text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
                text.append(' ');
                glyphs.add(null);
            }
        }
    }

    private static class PageCharsStripper extends PDFTextStripper {

        private final PageChars chars;

        PageCharsStripper(PageChars chars) throws IOException {
            this.chars = chars;
            setSortByPosition(true);
        }

        @Override
        protected void writeString(String text, List<TextPosition> textPositions) {
            for (TextPosition glyph : textPositions) {
                String unicode = glyph.getUnicode();
                for (int i = 0; i < unicode.length(); i++) {
                    if (Character.isWhitespace(unicode.charAt(i))) {
                        chars.appendBreak();
                    } else {
                        chars.text.append(unicode.charAt(i));
                        chars.glyphs.add(glyph);
                    }
                }
            }
        }

        @Override
        protected void writeWordSeparator() {
            chars.appendBreak();
        }

        @Override
        protected void writeLineSeparator() {
            chars.appendBreak();
        }

        @Override
        protected void writeParagraphEnd() {
            chars.appendBreak();
        }
    }
}
