/*
 * Static helpers with no shared state: version strings, string and database-snapshot checks, the
 * overlay permission, view visibility, starting the overlay service, reflective hotspot control,
 * extracting ad views and images, a 32-bit MurmurHash3, Bundle-to-text and Bundle-to-JSON
 * conversion, loading native ad assets into a web view, and word splitting. Most helpers stand
 * alone. equalsOptionalCase underlies isNonEmptyString, getValueOrDefault and isValidSnapshot.
 * bitmapToDataUri serves both imageToUriString and bundleToJson, and toggleHotspot reads the state
 * it flips through isWifiApEnabled.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.welbeTra.assistivetouch.services.EasyTouchService;

import d.c.b.a.a.n.a;
import d.c.b.a.a.o.v;
import d.c.b.a.a.o.w;
import d.c.b.a.a.o.x;
import d.c.b.a.a.o.y;
import d.c.b.a.e.a.b50;
import d.c.b.a.e.a.bd0;
import d.c.b.a.e.a.bg;
import d.c.b.a.e.a.ce0;
import d.c.b.a.e.a.cg;
import d.c.b.a.e.a.ge0;
import d.c.b.a.e.a.i60;
import d.c.b.a.e.a.jd0;
import d.c.b.a.e.a.l7;
import d.c.b.a.e.a.ue;
import d.c.b.a.e.a.vd0;
import d.c.b.a.e.a.z40;

import kotlin.text.StringsKt;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdUtilsKt
{
    /**
     * Pads a version string with ".0.0" or ".0" depending on how many digits it holds.
     */
    public static final String appversionEqualizer(String version)
    {
        // The count is taken after removing every dot and trimming the ends. "1" counts 1 and
        // becomes "1.0.0", and "1.2" counts 2 and becomes "1.2.0". "1.2.3" and "10.2" both count 3
        // and come back unchanged.
        String digits = Pattern.compile("\\.").matcher(version).replaceAll("");
        int length = StringsKt.trim((CharSequence) digits).toString().length();
        if (length == 1)
        {
            return version + ".0.0";
        }
        if (length == 2)
        {
            return version + ".0";
        }
        return version;
    }

    /**
     * Every dot is stripped and the rest is parsed as a base-10 int, so "1.2.3" gives 123 and
     * "1.10" gives 110. Non-digit text or a value beyond int range makes parseInt throw
     * NumberFormatException.
     */
    public static final int removeVersionDots(String version)
    {
        if (StringsKt.contains((CharSequence) version, (CharSequence) ".", false))
        {
            version = Pattern.compile("\\.").matcher(version).replaceAll("");
        }
        return Integer.parseInt(version);
    }

    /**
     * A null text is never equal, not even to a null key. A null key with non-null text also gives
     * false, from either equals or equalsIgnoreCase.
     */
    public static final boolean equalsOptionalCase(String text, String key, boolean ignoreCase)
    {
        return text == null ? false : ignoreCase ? text.equalsIgnoreCase(key) : text.equals(key);
    }

    /**
     * Any exception, including one from a null receiver, yields defaultValue. The key must be
     * non-empty and not "null", and it is matched against getKey() ignoring case.
     */
    public static final String getValueOrDefault(com.google.firebase.database.DataSnapshot snapshot, String key, String defaultValue)
    {
        try
        {
            // String.valueOf turns a null value into the four-letter text "null" rather than into
            // defaultValue.
            return isNonEmptyString(key) && equalsOptionalCase(snapshot.getKey(), key, true) ? String.valueOf(snapshot.getValue()) : defaultValue;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Only the overlay check decides the result; no other permission is consulted.
     */
    public static final boolean hasMandatoryPermissions(Context context)
    {
        return canDrawOverlay(context);
    }

    /**
     * Settings.canDrawOverlays exists only from API 23 (M), so older releases return true without
     * any runtime check.
     */
    public static final boolean canDrawOverlay(Context context)
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(context) : true;
    }

    /**
     * Rejects null, whitespace-only text and "null" in any letter case, so "NULL" and "  " give
     * false. The "null" test runs on untrimmed text, so " null " passes.
     */
    public static final boolean isNonEmptyString(String text)
    {
        return text != null && !equalsOptionalCase(text, "null", true) && StringsKt.trim((CharSequence) text).toString().length() > 0;
    }

    public static final boolean isValidSnapshot(com.google.firebase.database.DataSnapshot snapshot)
    {
        // getValue() must be non-null, must pass the length check after trim, and must not read
        // "null" in any letter case. getKey() only has to be non-null.
        boolean result = snapshot.getKey() != null && snapshot.getValue() != null && StringsKt.trim((CharSequence) String.valueOf(snapshot.getValue())).toString().length() > 0;

        if (result)
        {
            result = !equalsOptionalCase(String.valueOf(snapshot.getValue()), "null", true);
        }
        return result;
    }

    /**
     * If isMediatedAdView accepts the state and field b is non-null, the view of b is returned.
     * Otherwise the view from adapter p is passed through b_2.G and cast to View. Null is returned
     * when the state is null, p or its view is null, or p throws RemoteException.
     */
    public static final View getAdView(l7 adState)
    {
        if (adState == null)
        {
            a.t("AdState is null");
            return null;
        }
        if (isMediatedAdView(adState))
        {
            // A null b is not final: control falls through to the adapter path.
            ue adWebView = adState.b;
            if (adWebView != null) {
                return adWebView.getView();
            }
        }
        try
        {
            vd0 mediationAdapter = adState.p;
            d.c.b.a.c.a view = mediationAdapter != null ? mediationAdapter.getView() : null;
            if (view == null)
            {
                a.v1("View in mediation adapter is null.");
                return null;
            }
            return (View) d.c.b.a.c.b_2.G(view);
        }
        catch (RemoteException e)
        {
            a.l1("Could not get View from mediation adapter.", e);
            return null;
        }
    }

    /**
     * True only when flag n is set and both o and o.o are non-null; a null state gives false
     * instead of throwing.
     */
    public static final boolean isMediatedAdView(l7 adState)
    {
        return adState != null && adState.n && adState.o != null && adState.o.o != null;
    }

    /**
     * GONE also removes the view's space from layout, whereas INVISIBLE would keep it.
     */
    public static final void hide(View view)
    {
        view.setVisibility(View.GONE);
    }

    public static final void show(View view)
    {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Sends an explicit intent to EasyTouchService with a fixed action and no extras. If the
     * service is already running, the intent is delivered to it again rather than creating a
     * second instance.
     */
    public static final void startOverlayService(Context context)
    {
        Intent startIntent = new Intent(context, EasyTouchService.class);
        startIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        context.startService(startIntent);
    }

    /**
     * Calls WifiManager's isWifiApEnabled by reflection. Any Throwable, such as a missing method
     * or a null manager, yields false, so false means either off or unknown.
     */
    public static boolean isWifiApEnabled(Context context)
    {
        WifiManager manager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        try
        {
            Method method = manager.getClass().getDeclaredMethod(
                    "isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(manager);
        }
        catch (Throwable ignored)
        {
            return false;
        }
    }

    /**
     *
     * @param context application context
     * @return is the activation was success. This doesn't indicate the hotspot activation state, just indicates whether the activation was performed successfully or not
     */
    public static boolean toggleHotspot(Context context)
    {
        WifiManager manager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        try
        {
            // Wi-Fi is asked to turn off before the hotspot call, and this request is not undone
            // if the reflective call below throws.
            manager.setWifiEnabled(false);
            /*
             * WifiConfiguration not used and hence set to null
             */
            Method wifiControlMethod = manager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // The target state is the inverse of isWifiApEnabled. If that read fails and returns
            // false, this call always tries to enable the hotspot.
            wifiControlMethod.invoke(manager, null, !isWifiApEnabled(context));
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The Uri returned by n3 is tried first. If it is null or the call throws RemoteException, the
     * drawable from I0 is unwrapped and, when it is a BitmapDrawable, encoded as a PNG data URI.
     * Every other outcome gives the empty string, never null.
     */
    public static String imageToUriString(i60 image)
    {
        if (image == null)
        {
            a.v1("Image is null. Returning empty string");
            return "";
        }
        try
        {
            Uri uri = image.n3();
            // A null Uri is not an error; control drops to the drawable path, just as after a
            // RemoteException.
            if (uri != null)
            {
                return uri.toString();
            }
        }
        catch (RemoteException e)
        {
            a.v1("Unable to get image uri. Trying data uri next");
        }
        Drawable drawable;
        try
        {
            d.c.b.a.c.a drawableWrapper = image.I0();
            if (drawableWrapper == null)
            {
                a.v1("Drawable is null. Returning empty string");
                return "";
            }
            drawable = (Drawable) d.c.b.a.c.b_2.G(drawableWrapper);
        }
        catch (RemoteException e)
        {
            a.v1("Unable to get drawable. Returning empty string");
            return "";
        }
        if (drawable instanceof BitmapDrawable)
        {
            return bitmapToDataUri(((BitmapDrawable) drawable).getBitmap());
        }
        a.v1("Drawable is not an instance of BitmapDrawable. Returning empty string");
        return "";
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. A null bitmap gives the empty
     * string instead of a bare header.
     */
    public static String bitmapToDataUri(Bitmap image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (image == null)
        {
            a.v1("Bitmap is null. Returning empty string");
            return "";
        }
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        String uriString = "data:image/png;base64,";
        // Base64.DEFAULT wraps lines, so the result contains newline characters.
        String encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return uriString + encoded;
    }

    /**
     * Hashes the UTF-8 bytes with seed 0. Each full 4-byte block is mixed into the hash, the 1 to
     * 3 leftover bytes are mixed once, then the length is folded in and a final mixing step runs.
     * For an empty string every step leaves 0, so the result is 0.
     */
    public static int murmurHash3(String data)
    {
        int seed = 0;
        byte[] dataAsBytes;
        try
        {
            dataAsBytes = data.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // This should, in theory, never happen
            dataAsBytes = data.getBytes();
        }

        final int multiplier1 = -862048943;
        final int multiplier2 = 461845907;
        final int rotation1 = 15;
        final int rotation2 = 13;
        final int m = 5;
        final int n = -430675100;
        int hash = seed;
        // Rounds the length down to a multiple of 4. For 7 bytes, len4 is 4 and 3 tail bytes go to
        // the switch below.
        final int len4 = dataAsBytes.length & ~3;

        for (int i = 0; i < len4; i += 4)
        {
            // Bytes are read little-endian. The top byte needs no & 0xFF, because shifting it by
            // 24 pushes its sign-extended bits out of the int.
            int k = ((dataAsBytes[i] & 0xFF))
                    | ((dataAsBytes[i + 1] & 0xFF) << 8)
                    | ((dataAsBytes[i + 2] & 0xFF) << 16)
                    | dataAsBytes[i + 3] << 24;

            k *= multiplier1;
            k = (k << rotation1) | (k >>> (32 - rotation1));
            k *= multiplier2;

            hash = hash ^ k;
            hash = (hash << rotation2) | (hash >>> (32 - rotation2));
            hash = hash * m + n;
        }

        int tail = 0;

        // The cases fall through with no break. With 3 leftover bytes all three are XORed into
        // tail before the single mix in case 1, and with 0 leftover bytes nothing runs.
        switch (dataAsBytes.length - len4)
        {
            case 3:
                tail ^= (dataAsBytes[len4 + 2] & 0xFF) << 16;
            case 2:
                tail ^= (dataAsBytes[len4 + 1] & 0xFF) << 8;
            case 1:
                tail ^= (dataAsBytes[len4] & 0xFF);
                tail *= multiplier1;
                tail = (tail << rotation1) | (tail >>> (32 - rotation1));
                tail *= multiplier2;
                hash ^= tail;
        }

        // Folding in the byte length makes inputs that differ only by trailing zero bytes hash
        // differently. The shifts and multiplies that follow spread each input bit across the
        // result.
        hash = hash ^ dataAsBytes.length;
        hash = hash ^ (hash >>> 16);
        hash = hash * 0x85ebca6b;
        hash = hash ^ (hash >>> 13);
        hash = hash * 0xc2b2ae35;
        hash = hash ^ (hash >>> 16);

        return hash;
    }

    /**
     * Joins only the values, not the keys, in sorted key order via TreeSet, so the same contents
     * give the same text whatever the insertion order. Nested Bundles are flattened recursively
     * and null values become "null". For example, {b:2, a:"x"} gives "x2". A null bundle returns
     * null.
     */
    public static final String bundleToString(Bundle bundle)
    {
        if (bundle == null)
        {
            return null;
        }
        else
        {
            StringBuilder sb = new StringBuilder();
            Iterator keyIterator = (new TreeSet(bundle.keySet())).iterator();

            while (keyIterator.hasNext())
            {
                String key = (String) keyIterator.next();
                Object value = bundle.get(key);
                Object text = value == null ? "null" : (value instanceof Bundle ? bundleToString((Bundle) value) : value.toString());
                sb.append(text);
            }

            return sb.toString();
        }
    }

    /**
     * Walks the keys of the assets JSON and copies only keys present in the bundle. A key whose
     * assets value is "image" must hold a Bitmap and is stored as a PNG data URI; any other key
     * must not hold a Bitmap and is stored via String.valueOf. Mismatched keys are logged and
     * skipped. A null bundle or empty assets gives an empty object, and malformed assets JSON
     * throws JSONException.
     */
    public static final JSONObject bundleToJson(Bundle bundle, String assets) throws JSONException {
        JSONObject obj = new JSONObject();
        if (bundle != null && !TextUtils.isEmpty(assets)) {
            JSONObject assetsJson = new JSONObject(assets);
            Iterator<String> keys = assetsJson.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                if (bundle.containsKey(key)) {
                    String value;
                    if ("image".equals(assetsJson.getString(key))) {
                        Object image = bundle.get(key);
                        if (!(image instanceof Bitmap)) {
                            a.v1("Invalid type. An image type extra should return a bitmap");
                            continue;
                        }

                        value = bitmapToDataUri((Bitmap) image);
                    } else if (bundle.get(key) instanceof Bitmap) {
                        a.v1("Invalid asset type. Bitmap should be returned only for image type");
                        continue;
                    } else {
                        value = String.valueOf(bundle.get(key));
                    }

                    obj.put(key, value);
                }
            }
        }

        return obj;
    }

    /**
     * Hides the web view, registers x and y, both holding the latch, then picks a content source
     * and loads the response HTML. Template "2" with a non-null R0 mapper is used first, else
     * template "1" with a non-null h3 mapper. Every path that returns false or throws
     * RuntimeException counts the latch down here. On success it does not, so a waiting caller
     * relies on x or y, which were given the latch.
     */
    public static final boolean loadAssets(ue webView, jd0 mediationResponse, CountDownLatch latch) {

        boolean result = false;

        try {
            View adWebView = webView.getView();
            if (adWebView == null) {
                a.v1("AdWebView is null");
                latch.countDown();
                return false;
            }

            adWebView.setVisibility(View.INVISIBLE);
            List<String> templateIds = mediationResponse.b.r;
            if (templateIds == null || templateIds.isEmpty()) {
                a.v1("No template ids present in mediation response");
                latch.countDown();
                return false;
            }

            // Both handlers are registered before any HTML is loaded below, so the page cannot
            // send either message before its handler exists.
            webView.m0("/nativeExpressAssetsLoaded", new x(latch));
            webView.m0("/nativeExpressAssetsLoadingFailed", new y(latch));
            ce0 contentMapper = mediationResponse.c.R0();
            ge0 appInstallMapper = mediationResponse.c.h3();
            bg serviceListener;
            cg overrideClickHandler;
            // "2" wins when both ids are listed and its mapper exists; if that mapper is null, the
            // else branch tries "1".
            if (templateIds.contains("2") && contentMapper != null) {
                z40 contentAd = new z40(contentMapper.d(), contentMapper.b(), contentMapper.e(), contentMapper.m(), contentMapper.c(), contentMapper.h(), contentMapper.k(), contentMapper.o(), null, contentMapper.u(), null,
                        contentMapper.s() != null ? (View) d.c.b.a.c.b_2.G(contentMapper.s()) : null, contentMapper.n(), null);
                String clickHandlerScriptContent = mediationResponse.b.q;
                serviceListener = webView.x0();
                overrideClickHandler = new v(contentAd, clickHandlerScriptContent, webView);
                serviceListener.u(overrideClickHandler);
            } else {
                if (!templateIds.contains("1") || appInstallMapper == null) {
                    a.v1("No matching template id and mapper");
                    latch.countDown();
                    return false;
                }

                b50 contentAd = new b50(appInstallMapper.d(), appInstallMapper.b(),
                        appInstallMapper.e(), appInstallMapper.q0(),
                        appInstallMapper.c(), appInstallMapper.j(), null,
                        appInstallMapper.u(), null,
                        appInstallMapper.s() != null ? (View) d.c.b.a.c.b_2.G(appInstallMapper.s()) : null,
                        appInstallMapper.n(), null);
                String clickHandlerScriptContent = mediationResponse.b.q;
                serviceListener = webView.x0();
                overrideClickHandler = new w(contentAd, clickHandlerScriptContent, webView);
                serviceListener.u(overrideClickHandler);
            }

            bd0 adResponse = mediationResponse.b;
            String data = adResponse.o;
            String baseUrl = adResponse.p;
            // Without a base URL, relative references in data have nothing to resolve against;
            // with one, loadDataWithBaseURL is used and the history URL is left null.
            if (baseUrl == null) {
                webView.loadData(data, "text/html", "UTF-8");
            } else {
                webView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
            }

            result = true;
        } catch (RemoteException e) {
            a.l1("Unable to invoke load assets", e);
            result = false;
        } catch (RuntimeException e) {
            latch.countDown();
            throw e;
        }

        // Only the RemoteException path reaches here with result false; the early returns have
        // already counted down.
        if (!result) {
            latch.countDown();
        }

        return result;
    }

    /**
     * A run of letters, digits or combining marks forms one word. Each CJK letter is a word by
     * itself, an apostrophe joins a word only when includingApos is set, and any other character
     * ends the current word. For example, "don't 你好!" gives [don, t, 你, 好], or [don't, 你, 好] with
     * apostrophes. Null returns null; empty text gives an empty array.
     */
    public static final String[] splitWords(String str, boolean includingApos) {
        if (str == null) {
            return null;
        }
        List<String> words = new ArrayList<>();
        char[] charsSequence = str.toCharArray();
        int length = str.length();
        int index = 0;
        boolean prevWasWordPart = false;
        int writePos = 0;
        int charSize;

        // Stepping by charSize reads a surrogate pair as one code point; writePos is the char
        // index where the current word began.
        for (; index < length; index += charSize) {
            int nextCodePoint = Character.codePointAt(charsSequence, index);
            charSize = Character.charCount(nextCodePoint);
            boolean isCjk;
            if (Character.isLetter(nextCodePoint)) {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(nextCodePoint);
                if (block == Character.UnicodeBlock.BOPOMOFO ||
                        block == Character.UnicodeBlock.BOPOMOFO_EXTENDED ||
                        block == Character.UnicodeBlock.CJK_COMPATIBILITY ||
                        block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                        block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT ||
                        block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                        block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                        block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                        block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS ||
                        block == Character.UnicodeBlock.HANGUL_JAMO ||
                        block == Character.UnicodeBlock.HANGUL_SYLLABLES ||
                        block == Character.UnicodeBlock.HIRAGANA ||
                        block == Character.UnicodeBlock.KATAKANA ||
                        block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS) {
                    isCjk = true;
                } else {
                    // Half-width katakana and half-width hangul
                    isCjk = (nextCodePoint >= '\uff66' && nextCodePoint <= '\uff9d') ||
                            (nextCodePoint >= '\uffa1' && nextCodePoint <= '\uffdc');
                }
            } else {
                isCjk = false;
            }

            if (isCjk) {
                // Every CJK character is a word of its own
                if (prevWasWordPart) {
                    words.add(new String(charsSequence, writePos, index - writePos));
                }

                words.add(new String(charsSequence, index, charSize));
                prevWasWordPart = false;
            } else if (Character.isLetterOrDigit(nextCodePoint) || Character.getType(nextCodePoint) == Character.NON_SPACING_MARK || Character.getType(nextCodePoint) == Character.COMBINING_SPACING_MARK) {
                if (!prevWasWordPart) {
                    writePos = index;
                }

                prevWasWordPart = true;
            } else if (includingApos && Character.charCount(nextCodePoint) == 1 && Character.toChars(nextCodePoint)[0] == '\'') {
                if (!prevWasWordPart) {
                    writePos = index;
                }

                prevWasWordPart = true;
            } else if (prevWasWordPart) {
                words.add(new String(charsSequence, writePos, index - writePos));
                prevWasWordPart = false;
            }
        }

        // A word that runs to the end of the text has no delimiter after it, so it is added here.
        if (prevWasWordPart) {
            words.add(new String(charsSequence, writePos, index - writePos));
        }

        return words.toArray(new String[words.size()]);
    }
}
