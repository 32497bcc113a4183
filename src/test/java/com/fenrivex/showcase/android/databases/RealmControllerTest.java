/*
 * Checks that RealmController keeps at most one elements entry per document id. A second
 * addOrUpdate for doc-a replaces the first JSON instead of adding a row, and
 * deleteDocumentElements removes the entries of the given document only.
 */
package com.fenrivex.showcase.android.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrivex.showcase.android.pojo.ElementsJsonPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealmControllerTest {

    @Test
    public void keepsOneEntryPerDocumentAndForgetsItOnDelete() {
        RealmController.addOrUpdate(elements("doc-a", "{\"1\":[]}"));
        RealmController.addOrUpdate(elements("doc-b", "{\"2\":[]}"));
        // Same id as the first call, so the stored JSON becomes this third value while doc-b
        // stays.
        RealmController.addOrUpdate(elements("doc-a", "{\"3\":[]}"));

        List<ElementsJsonPojo> stored = RealmController.getElementsJson("doc-a");
        assertEquals(1, stored.size());
        assertEquals("{\"3\":[]}", stored.get(0).getJson_result());

        RealmController.deleteDocumentElements("doc-a");
        assertTrue(RealmController.getElementsJson("doc-a").isEmpty());
        // doc-b survives the delete, showing that the delete is limited to one id.
        assertEquals(1, RealmController.getElementsJson("doc-b").size());
    }

    private static ElementsJsonPojo elements(String documentId, String json) {
        ElementsJsonPojo pojo = new ElementsJsonPojo();
        pojo.setDocument_id(documentId);
        pojo.setJson_result(json);
        return pojo;
    }
}
