/*
 * Pins down the parsing and encoding helpers at their edges: the trimming of the response wrapper,
 * the quoting of the event code, reading cells from sheet JSON, encoding form values and parsing
 * timestamps. Each check includes what the helper gives for empty, null or unreadable input.
 */
package com.mellavo.eesyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.mellavo.eesyscanner.data.SheetsUtil;
import com.mellavo.eesyscanner.util.GSJsonParser;
import com.mellavo.eesyscanner.util.TimeUtils;
import com.mellavo.eesyscanner.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The expected exception counts only if both asserts pass first, since a failed assert raises
     * an AssertionError and fails the test. The last call must throw, because text without the
     * wrapper cannot be trimmed.
     */
    @Test(expected = StringIndexOutOfBoundsException.class)
    public void trimGoogleSheetResponse() {
        assertEquals("{\"b\":1}", SheetsUtil.trimGoogleSheetResponse("x({\"a\":{\"b\":1}});"));
        assertEquals("", SheetsUtil.trimGoogleSheetResponse(""));
        SheetsUtil.trimGoogleSheetResponse("Not found");
    }

    @Test
    public void getEventCodeQueryQuotesTheCode() {
        // Uri.decode undoes the query's encoding. The code is wrapped in whichever quote it does
        // not contain, and a code holding both kinds gives a query that returns no rows.
        assertEquals("SELECT A, B, C, D WHERE C=\"ab'c\"", Uri.decode(SheetsUtil.getEventCodeQuery("ab'c")));
        assertEquals("SELECT A, B, C, D WHERE C='ab\"c'", Uri.decode(SheetsUtil.getEventCodeQuery("ab\"c")));
        assertEquals("SELECT A, B, C, D LIMIT 0", Uri.decode(SheetsUtil.getEventCodeQuery("a'b\"c")));
    }

    @Test
    public void gsJsonParserReadsAbsentPresentAndNullCells() throws Exception {
        JSONObject entry = new JSONObject("{\"gsx$id\":{\"$t\":\" 7 \"},\"gsx$end\":{}}");
        assertEquals("7", GSJsonParser.toString(entry, "gsx$id"));
        assertEquals("", GSJsonParser.toString(entry, "gsx$end"));
        assertNull(GSJsonParser.toString(entry, "gsx$start"));

        // A null cell gives -1 when read as a number and an empty string when read as text.
        JSONArray cells = new JSONArray("[{\"v\":1.0},null,{\"v\":\"DEVCON17\"}]");
        assertEquals(1, GSJsonParser.getLongFromArray(cells, 0));
        assertEquals(-1, GSJsonParser.getLongFromArray(cells, 1));
        assertEquals("", GSJsonParser.getStringFromArray(cells, 1));
        assertEquals("DEVCON17", GSJsonParser.getStringFromArray(cells, 2));
    }

    @Test
    public void appendUrlValue() throws Exception {
        assertEquals("=a+b%40c&", Utils.appendUrlValue(" a b@c ", false));
        assertEquals("=none", Utils.appendUrlValue(null, true));
        assertEquals("=none&", Utils.appendUrlValue("", false));
    }

    @Test
    public void timestampToMillis() {
        assertEquals(1496307600000L, TimeUtils.timestampToMillis("2017-06-01T09:00:00.000Z"));
        assertEquals(0, TimeUtils.timestampToMillis(null));
        assertEquals(0, TimeUtils.timestampToMillis(""));
    }
}
