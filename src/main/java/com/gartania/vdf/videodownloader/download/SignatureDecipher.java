/*
 * Recovers a stream signature by running the page's own player script in Rhino. decipherSignature
 * fetches the script through loadScript, which caches the last script per client and address. It
 * then finds the signature function with a regex and the helper object that the function calls. It
 * evaluates just those two pieces in a fresh interpreted scope and calls the function on s. The
 * cache is static and shared by all threads, and loadScript's lock guards it.
 */
package com.gartania.vdf.videodownloader.download;

import com.gartania.vdf.videodownloader.common.AppConstants;

import java.io.IOException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Turns a scrambled "s" value back into a signature with the steps that the page's player script
 * gives.
 */
public class SignatureDecipher {

  /** the signature function: it splits its argument, calls its helpers and joins the result */
  private static final Pattern signatureFunctionPattern = Pattern.compile(
      "([\\w$]+)=function\\(a\\)\\{a=a\\.split\\(\"\"\\);(.*?)return a\\.join\\(\"\"\\)\\}", Pattern.DOTALL);

  /** the object whose members the signature function calls */
  private static final Pattern helperCallPattern = Pattern.compile("([\\w$]+)\\.[\\w$]+\\(a");

  /** the last player script loaded, with its address and client: a page's scrambled streams share it */
  private static CookieHttpClient loadedBy;
  private static String loadedScriptUrl, loadedScript;

  private static synchronized String loadScript(CookieHttpClient client, String url) throws IOException {
    // Reloads when either the client or the address differs, since the script may be given only
    // with that client's cookies; a failed fetch throws before the cache fields change.
    if (client != loadedBy || !url.equals(loadedScriptUrl)) {
      loadedScript = client.fetchString(url);
      loadedBy = client;
      loadedScriptUrl = url;
    }
    return loadedScript;
  }

  /**
   * Loads the player script that playerJs names, a relative address being taken against the
   * YouTube site, unless the last call with this client loaded it, and applies its signature
   * function to s. Throws when the script can't be loaded or holds no signature function. Do NOT
   * call it on the UI thread.
   */
  public static String decipherSignature(CookieHttpClient client, String playerJs, String s) throws Exception {
    String script = loadScript(client, new URL(new URL(AppConstants.youtubeSite()), playerJs).toString());

    Matcher function = signatureFunctionPattern.matcher(script);
    if (!function.find())
      throw new Exception("No signature function in " + playerJs);

    // Group 2 is the function body; its first object.method(a call names the helper, e.g.
    // Xy.ab(a,3) gives Xy. A body without such a call needs no helper and the empty string is
    // evaluated.
    Matcher helperCall = helperCallPattern.matcher(function.group(2));
    String helper = "";
    if (helperCall.find()) {
      Matcher helperDefinition = Pattern.compile("var " + Pattern.quote(helperCall.group(1)) + "=\\{.*?\\};",
          Pattern.DOTALL).matcher(script);
      if (!helperDefinition.find())
        throw new Exception("No " + helperCall.group(1) + " in " + playerJs);
      helper = helperDefinition.group();
    }

    Context context = Context.enter();
    try {
      // Interpreted, since Android can't load the bytecode that Rhino would otherwise generate.
      context.setOptimizationLevel(-1);
      Scriptable scope = context.initSafeStandardObjects();
      // Evaluated as a var statement so the function's name becomes a property of scope, which the
      // next line reads back.
      context.evaluateString(scope, helper + "var " + function.group() + ";", playerJs, 1, null);
      Function decipher = (Function) scope.get(function.group(1), scope);
      return Context.toString(decipher.call(context, scope, scope, new Object[]{s}));
    } finally {
      Context.exit();
    }
  }
}
