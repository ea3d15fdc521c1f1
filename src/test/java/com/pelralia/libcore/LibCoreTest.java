/*
 * Checks ZlhLibCore.init and the helpers that read its values: commonParam, URLSig.sigurl,
 * Password.preEncrypt, Message.decryptMessageV1 and the Utility digests, each pinned to fixed
 * expected strings.
 */
package com.pelralia.libcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelralia.libcore.Message.DecryptMessageException;
import com.pelralia.libcore.Message.Message;
import com.pelralia.libcore.common.Utility;
import com.pelralia.libcore.url.CommonParam;
import com.pelralia.libcore.url.URLSig;
import com.pelralia.libcore.user.Password;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The libcore calls over the zlhcore library. */
@RunWith(RobolectricTestRunner.class)
public class LibCoreTest {

    @Test
    public void initSignsHashesAndDecodes() throws Exception {
        assertTrue(ZlhLibCore.init("app", "1.0", "UDID", "child", RuntimeEnvironment.getApplication()));
        // The init arguments come out in order as appname, version, udid and market, followed by
        // os=android.
        assertEquals("appname=app&version=1.0&udid=UDID&market=child&os=android", CommonParam.commonParam());
        assertEquals("/p?x=1&expires=2400&sign=1a16e267c686c2d4", URLSig.sigurl("app", "/p?x=1", 1200));
        // Expiry arguments 1200 and 1799 give the same signed URL, with expires=2400 in both, so
        // the argument is not copied straight into expires.
        assertEquals(URLSig.sigurl("app", "/p?x=1", 1200), URLSig.sigurl("app", "/p?x=1", 1799));
        assertEquals("35038e8ddbd96561", Password.preEncrypt("secret"));
        assertEquals("你好", Message.decryptMessageV1("e4bda0e5a5bd", "UTF-8"));
    }

    @Test
    public void commonParamEncodesItsValues() {
        // A null Context is accepted here. The expected string encodes the space as %20 rather
        // than '+', the '&' as %26, and the Chinese characters as percent-escaped UTF-8 bytes.
        ZlhLibCore.init("儿童 故事", "1.0", "a&b", "child", null);
        assertEquals("appname=%E5%84%BF%E7%AB%A5%20%E6%95%85%E4%BA%8B&version=1.0&udid=a%26b&market=child&os=android",
                CommonParam.commonParam());
    }

    @Test
    public void decryptRejectsWhatItCannotDecode() throws Exception {
        ZlhLibCore.init("app", "1.0", "UDID", "child", null);
        // There are three rejected inputs: null, an odd-length string and a string with non-hex
        // letters. Each must raise DecryptMessageException.
        for (String bad : new String[]{null, "abc", "zz"}) {
            try {
                Message.decryptMessageV1(bad, "UTF-8");
                fail(bad);
            } catch (DecryptMessageException expected) {
            }
        }
        try {
            // An unknown charset name must surface as UnsupportedEncodingException, not as a
            // decryption error.
            Message.decryptMessageV1("41", "no-such-charset");
            fail();
        } catch (UnsupportedEncodingException expected) {
        }
    }

    @Test
    public void utilityDigests() {
        byte[] abc = "abc".getBytes(StandardCharsets.US_ASCII);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utility.md5str(abc));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utility.sha1str(abc));
        assertEquals("YWJj", Utility.base64encode(abc));
    }
}
