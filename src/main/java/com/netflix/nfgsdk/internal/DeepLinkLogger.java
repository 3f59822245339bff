/*
 * Builds a loggable string from a deep-link Intent's data URI plus one source query value, then
 * adds it to the Logger singleton as context. Shared deep-link data parsed from the same Intent is
 * added as a second context. logDeepLink is the entry point, and the two private helpers read the
 * URI's source query values and append one of them to the URI text.
 */
package com.netflix.nfgsdk.internal;

import android.content.Intent;
import android.net.Uri;

import com.netflix.cl.Logger;
import com.netflix.cl.model.context.DeepLinkInput;
import com.netflix.cl.model.context.DeepLinkSharedContext;
import com.netflix.mediaclient.Log;
import com.netflix.mediaclient.util.StringUtils;

import java.util.List;

public final class DeepLinkLogger {
    /**
     * Returns null when the URI is null or reading its query throws, for example on an opaque URI;
     * the throwable is only logged at info level.
     */
    private static List<String> getSourceParameters(Uri deepLink) {
        List<String> sources = null;
        if (deepLink == null) {
            sources = null;
        } else {
            try {
                sources = deepLink.getQueryParameters("source");
            } catch (Throwable t) {
                Log.info("nf_nfgSdk_deep_link", t, "error retrieving source from deeplink uri");
            }
        }
        return sources;
    }

    /**
     * Writes "?" if the URI has no query yet, otherwise "&", then source=value. For path?a=1 with
     * source s the text becomes path?a=1&source=s. With a null URI no separator is written, so the
     * result is just source=value.
     */
    private static void appendSource(StringBuilder uri, Uri deepLink, String source) {
        if (!StringUtils.isNotEmpty(source)) {
            return;
        }

        if (deepLink != null) {
            if (StringUtils.isEmpty(deepLink.getQuery())) {
                uri.append("?");
            } else {
                uri.append("&");
            }
        }

        uri.append("source=").append(source);
    }

    public static void logDeepLink(Intent intent) {
        if (intent == null) {
            return;
        }
        // May be null; when it is not, its putMetric value wins as the source and its
        // CompositeMetrics value feeds the shared context at the end.
        isValid deepLinkInputData = isValid.set(intent);
        Uri deepLink = intent.getData();

        StringBuilder loggedUri;
        if (deepLink != null) {
            loggedUri = new StringBuilder(String.valueOf(deepLink));
        } else {
            loggedUri = new StringBuilder();
        }

        // Prefer the source from the parsed input; otherwise use the first "source" query parameter.
        if ((deepLinkInputData != null) && StringUtils.isNotEmpty(deepLinkInputData.putMetric)) {
            appendSource(loggedUri, deepLink, deepLinkInputData.putMetric);
        } else {
            List<String> sources = getSourceParameters(deepLink);
            // Only the first source value is used; with no source parameter, nothing is appended.
            if (sources != null && sources.size() > 0) {
                appendSource(loggedUri, deepLink, sources.get(0));
            }
        }

        String loggedUriString = loggedUri.toString();
        // Skips DeepLinkInput when there is neither a data URI nor a source, but the shared
        // context below is still added whenever the parsed input exists.
        if (StringUtils.isNotEmpty(loggedUriString)) {
            Log.info("nf_nfgSdk_deep_link", "deeplink logging %s", loggedUriString);
            Logger.INSTANCE.addContext(new DeepLinkInput(Boolean.FALSE, loggedUriString, 1.0));
        }
        if (deepLinkInputData != null) {
            Logger.INSTANCE.addContext(new DeepLinkSharedContext(deepLinkInputData.CompositeMetrics));
        }
    }
}
