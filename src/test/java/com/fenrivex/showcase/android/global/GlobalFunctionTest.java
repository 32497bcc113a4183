/*
 * Checks that getElementArrayToByte, given that id and a one-element list, returns UTF-8 bytes
 * that parse as a JSON array holding one element.
 */
package com.fenrivex.showcase.android.global;

import static org.junit.Assert.assertEquals;

import com.fenrivex.showcase.android.pojo.Elements_pojo;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class GlobalFunctionTest {

    @Test
    public void fewerThanTwentyElementsOfTheMatchingCollectionAreAllKept() {
        byte[] json = Global_function.getElementArrayToByte("59844328", Collections.singletonList(new Elements_pojo()));
        assertEquals(1, JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonArray().size());
    }
}
