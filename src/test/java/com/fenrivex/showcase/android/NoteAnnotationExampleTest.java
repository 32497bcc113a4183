/*
 * Drives a NoteAnnotationController the way the SDK's note editor does. A note is added to page 0
 * of a served PDF, and the controller is built over that note with inert preferences, an empty
 * configuration registry and a recorded history. Edits made on its AnnotationItem reach the note
 * only when applyItem runs. The test then checks that the provider still holds one annotation with
 * the new text and colour, and that each apply adds its own UPDATE event to the history.
 */
package com.fenrivex.showcase.android;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.RectF;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.NoteAnnotation;
import com.pspdfkit.annotations.configuration.AnnotationConfiguration;
import com.pspdfkit.annotations.configuration.AnnotationConfigurationRegistry;
import com.pspdfkit.annotations.defaults.AnnotationPreferencesManager;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.framework.AnnotationChangeEvent;
import com.pspdfkit.framework.AnnotationItem;
import com.pspdfkit.framework.AnnotationProvider2;
import com.pspdfkit.framework.NoteAnnotationController;
import com.pspdfkit.framework.UndoableHistoryImpl;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * How the SDK's note editor uses com.pspdfkit.framework.NoteAnnotationController to change
 * a note's text and colour.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteAnnotationExampleTest {

    @Test
    public void editANotesTextAndColour() throws Exception {
        // The PDF bytes come from the kiosk server through PublicationsTest.served.
        PdfDocument document = new PdfDocument(PublicationsTest.served("/pdf/doc-free-full.pdf"), null);
        // Page index 0, with a rectangle whose top (750) is above its bottom (720), and the
        // contents that the first edit replaces.
        NoteAnnotation note = new NoteAnnotation(0, new RectF(50, 750, 80, 720), "First thoughts", "Note");
        document.getAnnotationProvider().addAnnotationToPage(note);

        // Returns a fixed creator name and ignores colour and icon writes, so the controller's
        // calls into preferences leave nothing behind.
        AnnotationPreferencesManager preferences = new AnnotationPreferencesManager() {
            @Override
            public String getAnnotationCreator() {
                return "reader";
            }

            @Override
            public void setColor(AnnotationTool tool, AnnotationToolVariant variant, int color) {
            }

            @Override
            public void setNoteAnnotationIcon(AnnotationTool tool, AnnotationToolVariant variant, String iconName) {
            }
        };
        // Answers null for every tool, variant and type, so the controller runs with no tool
        // configuration.
        AnnotationConfigurationRegistry noConfiguration = new AnnotationConfigurationRegistry() {
            @Override
            public <T extends AnnotationConfiguration> T get(AnnotationTool tool, AnnotationToolVariant variant, Class<T> type) {
                return null;
            }
        };
        // Kept in a local so the final assertion can count the events the controller records.
        UndoableHistoryImpl history = new UndoableHistoryImpl();
        NoteAnnotationController controller = new NoteAnnotationController(RuntimeEnvironment.getApplication(), note,
                AnnotationToolVariant.defaultVariant(), new PdfConfiguration.Builder().build(), preferences,
                (AnnotationProvider2) document.getAnnotationProvider(), history, noConfiguration);

        // setContents and setColor change only the item; applyItem writes both to the note in one
        // step.
        AnnotationItem item = controller.getItem();
        controller.setContents(item, "Second thoughts");
        controller.setColor(item, Color.BLUE);
        controller.applyItem(item);

        // Exactly one annotation after the apply shows the note was updated in place rather than
        // added a second time.
        List<Annotation> annotations = document.getAnnotationProvider().getAnnotations(0);
        assertEquals(1, annotations.size());
        assertEquals("Second thoughts", annotations.get(0).getContents());
        assertEquals(Color.BLUE, annotations.get(0).getColor());

        // Editing the same note again after applying is recorded as a change of its own.
        controller.setContents(item, "Third thoughts");
        controller.applyItem(item);
        // Read through the list fetched before this apply, so the change is seen on the same
        // annotation entry.
        assertEquals("Third thoughts", annotations.get(0).getContents());
        // One UPDATE per applyItem call: the first apply, and the one after the third text.
        assertEquals(2, history.getEvents().stream().filter(e -> e.kind == AnnotationChangeEvent.Kind.UPDATE).count());
    }
}
