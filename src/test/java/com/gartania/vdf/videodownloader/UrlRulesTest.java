/*
 * Plain JUnit checks of the AppUtils address helpers: completing typed addresses and taking
 * YouTube and Vimeo ids out of links.
 */
package com.gartania.vdf.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gartania.vdf.videodownloader.util.AppUtils;

import org.junit.Test;

public class UrlRulesTest {

    @Test
    public void normalizeUrlAddsOnlyWhatIsMissing() {
        assertEquals("http://www.example.com", AppUtils.normalizeUrl("www.example.com"));
        // An address that already has a scheme is returned unchanged.
        assertEquals("https://example.com", AppUtils.normalizeUrl("https://example.com"));
    }

    @Test
    public void videoIdsComeFromEachYoutubeForm() {
        assertEquals("vdfClip0001", AppUtils.extractVideoId("https://youtu.be/vdfClip0001?t=3"));
        assertEquals("vdfClip0001", AppUtils.extractVideoId("https://www.youtube.com/embed/vdfClip0001"));
        // The v parameter is found even when it is not first in the query.
        assertEquals("vdfClip0001", AppUtils.extractVideoId("https://m.youtube.com/playlist?list=PL1&v=vdfClip0001"));
        assertNull(AppUtils.extractVideoId("https://vimeo.com/76979871"));
    }

    @Test
    public void vimeoIdsComeFromThePathOrAQuery() {
        // Of several numbers in a Vimeo path the last is taken, and clip_id works as a query form.
        assertEquals("456", AppUtils.extractVimeoId("https://vimeo.com/channels/123/456"));
        assertEquals("789", AppUtils.extractVimeoId("https://vimeo.com/x?clip_id=789"));
        assertNull(AppUtils.extractVimeoId("https://www.example.com/123"));
    }
}
