/*
 * Fetches the app boot response over MSL. It builds a JSON request body with trust store hashes
 * and an optional challenge, sends it as an encrypted, integrity-protected MSL request, parses the
 * JSON reply and copies the reply's MSL trust store keys into the context's trust store. The
 * target URL is either the configured default for the app id or a caller-supplied base with
 * "/appboot/<appId>" appended, and a keyVersion query parameter is added when the active key's
 * version is non-zero. Both public fetch methods try once, record a failure with the key metrics
 * helper, and retry once only when a fallback key is configured. The metrics helper's
 * isFallbackActive decides whether dispatch hands out the primary or the fallback key.
 */
package com.netflix.msl.client.appboot;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.netflix.android.org.json.JSONException;
import com.netflix.android.org.json.JSONObject;
import com.netflix.mediaclient.reflect.MethodCache;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;
import com.netflix.msl.MslInternalException;
import com.netflix.msl.client.AppBootKeyMetrics;
import com.netflix.msl.client.MslClientContext;
import com.netflix.msl.client.TrustStore;
import com.netflix.msl.client.config.RequestConfig;
import com.netflix.msl.client.keys.AppBootKey;
import com.netflix.msl.client.keys.AppBootKeys;
import com.netflix.msl.client.util.RequestCleanup;
import com.netflix.nfgsdk.internal.graphql.data.Sysconf;
import com.runtime.cipher.CipherState;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Extends MslRequestExecutor, whose inherited execute method and context field are used here to
 * run requests and read app, key and service configuration.
 */
public final class AppBootFetcher extends MslRequestExecutor {
    // Counters that only drive opaque branches
    private static int decodeCounter;
    private static int decodeParity = 1;
    // Round keys of the string decoder
    private static char cipherKey0 = '\u6b4c';
    private static char cipherKey1 = '\ub119';
    private static char cipherKey2 = '\uc016';
    private static char cipherKey3 = '\ua0db';
    private static int flowParity = 1;
    private static int flowCounter;
    /**
     * Built once per fetcher from the configured key types. It records each failed attempt, and
     * dispatch asks it whether the fallback key should replace the primary one.
     */
    private final AppBootKeyMetrics metricsHelper;

    /**
     * The primary key is dereferenced without a check, so a key config without a primary key fails
     * here with an exception.
     */
    public AppBootFetcher(MslClientContext serverState) {
        super(serverState);
        AppBootKeys keys = serverState.getAppInfo().getKeyConfig().getKeys();
        // With no fallback key configured, the metrics helper gets a null fallback type rather
        // than no argument.
        AppBootKey.Type fallbackType = keys.getFallbackKey() != null ? keys.getFallbackKey().getType() : null;
        metricsHelper = new AppBootKeyMetrics(keys.getPrimaryKey().getType(), fallbackType);
    }

    /**
     * Reads response.msltruststore.keys and passes each name with its value to trustStore.addKey.
     * getMetrics is used as a presence test and putMetric as a nested-object getter, as the error
     * messages show. It returns early when trustStore is null or when the first decoded name
     * appears in the response. It throws MslException when msltruststore or its keys object is
     * missing, or when the second decoded name appears inside msltruststore.
     */
    private static void parseTrustStore(JSONObject response, TrustStore trustStore)
            throws MslException, JSONException {
        int zero = 2 % 2;
        int step = flowCounter + 123;
        flowParity = step % 128;
        int parity = step % 2;
        // With no trust store there is nothing to fill, so the response is not inspected and no
        // missing-member error can arise.
        if (trustStore == null) {
            return;
        }
        int firstKeyLength = TextUtils.indexOf("", '0', 0, 0) + 6;
        Object[] firstKey = new Object[1];
        decode("", firstKeyLength, firstKey);
        // A response carrying the first decoded name ends parsing here, and the trust store keeps
        // whatever it already held.
        if (response.getMetrics(((String) firstKey[0]).intern())) {
            return;
        }
        // Without msltruststore the reply cannot be used. The exception message embeds the whole
        // response so the failing payload can be seen in logs.
        if (!response.getMetrics("msltruststore")) {
            com.netflix.msl.equals error = com.netflix.msl.toString.putMetric;
            String message = String.format("Unable to find msltruststore in appboot response (%s)", response);
            throw new MslException(error, message);
        }
        JSONObject mslTrustStore = response.putMetric("msltruststore");
        int secondKeyLength = 5 - TextUtils.getTrimmedLength("");
        Object[] secondKey = new Object[1];
        decode("", secondKeyLength, secondKey);
        // The normal path is when the second decoded name is absent from msltruststore. Its
        // presence jumps to the error thrown at the end of the method.
        if (!mslTrustStore.getMetrics(((String) secondKey[0]).intern())) {
            if (!mslTrustStore.getMetrics("keys")) {
                com.netflix.msl.equals error = com.netflix.msl.toString.putMetric;
                String message = String.format("Unable to find msltruststore keys in appboot response (%s)", response);
                throw new MslException(error, message);
            }
            JSONObject keys = mslTrustStore.putMetric("keys");
            // Iterates the member names of the keys object, and each name is looked up again in
            // the same object to get its value.
            Iterator iterator = keys.set();
            while (iterator.hasNext()) {
                int loopStep = flowCounter + 1;
                flowParity = loopStep % 128;
                if (loopStep % 2 == 0) {
                    String name = (String) iterator.next();
                    trustStore.addKey(name, keys.set(name));
                    throw null;
                }
                // Each name read from the iterator is stored together with its value. JSON member
                // names are unique, so each name reaches addKey once per response.
                String name = (String) iterator.next();
                trustStore.addKey(name, keys.set(name));
            }
            // Reached only after every key has been added, which makes this the only successful
            // exit that changes the trust store.
            return;
        }
        // Error path for a trust store object that carries the second decoded name. The value
        // under the third decoded name goes into the message.
        com.netflix.msl.equals error = com.netflix.msl.toString.putMetric;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // Length is 4 plus the sign of the zoom controls timeout. A positive timeout such as 3000
        // gives 5, zero gives 4, and a negative one gives 3.
        int thirdKeyLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 4;
        Object[] formatArgs = new Object[1];
        Object[] thirdKey = new Object[1];
        decode("", thirdKeyLength, thirdKey);
        // The response's value under the third decoded name is formatted into the message as the
        // reported error.
        formatArgs[0] = response.set(((String) thirdKey[0]).intern());
        String message = String.format("Unable to get msltruststore from appboot response because of error (%s)",
                formatArgs);
        throw new MslException(error, message);
    }

    /**
     * Decodes an obfuscated string in blocks of two chars and stores the first {@code length} chars in out[0].
     */
    private static void decode(String encoded, int length, Object[] out) {
        // Any throwable, including the reflective ones re-raised below, is caught at the end and
        // passed through sneakyThrow, so callers see it without a throws clause.
        try {
            int zero = 2 % 2;
            int step = decodeCounter + 97;
            decodeParity = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            // The input is split into pairs, so its length must be even. Otherwise reading
            // input[state.index + 1] runs past the end on the last pair.
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            CipherState state = new CipherState();
            // The output has the same length as the input. Each decoded pair is written back at
            // the index it was read from.
            char[] output = new char[input.length];
            state.index = 0;
            char[] block = new char[2];
            int setupStep = decodeCounter + 57;
            decodeParity = setupStep % 128;
            int setupParity = setupStep % 2;
            // Each pass takes one two-char block through 16 rounds, stores it, and then advances
            // state.index through the cached call below.
            while (state.index < input.length) {
                block[0] = input[state.index];
                block[1] = input[state.index + 1];
                // The running sum starts at 58224 and drops by 40503 after each round. After all
                // 16 rounds it is 58224 - 16 * 40503 = -589824, with no int overflow on the way.
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable failure;
                    invocation: {
                        if (round < 16) {
                            char right = block[1];
                            char left = block[0];
                            // Because + binds tighter than ^, this is (left + sum) ^ ((left << 4)
                            // + k). Here k is the low 16 bits that the char cast keeps from key3
                            // xor the constant.
                            int mixedLeft = left + sum ^ (left << 4) + (char) (int) (cipherKey3 ^ 0x69b331e54b66fe5cL);
                            // The unsigned shift drops the low five bits of the left half before
                            // it is passed on.
                            int shiftedLeft = left >>> 5;
                            char roundKey = cipherKey1;
                            char newRight;
                            try {
                                Object[] callArgs = new Object[4];
                                callArgs[3] = (int) roundKey;
                                callArgs[2] = shiftedLeft;
                                callArgs[1] = mixedLeft;
                                callArgs[0] = (int) right;
                                // The combining step is looked up in MethodCache by id and
                                // resolved reflectively on a miss. Its Character result becomes
                                // the new right half, from arguments (right, mixedLeft,
                                // shiftedLeft, roundKey).
                                Object method = MethodCache.get(895989615);
                                if (method == null) {
                                    method = MethodCache.resolve(52 - KeyEvent.getDeadChar(0, 0),
                                            (char) Color.green(0), Color.green(0) + 116, -788590196, false, "",
                                            new Class[]{int.class, int.class, int.class, int.class});
                                }
                                newRight = (Character) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break invocation;
                            }
                            // The right half is replaced before the left half's step is computed,
                            // so the second step mixes the updated right value. Swapping the order
                            // would change every decoded char.
                            block[1] = newRight;
                            char currentLeft = block[0];
                            // Mirrors the left-half mix with the new right half and key2. The same
                            // precedence applies: (newRight + sum) ^ ((newRight << 4) + k).
                            int mixedRight = newRight + sum
                                    ^ (newRight << 4) + (char) (int) (cipherKey2 ^ 0x69b331e54b66fe5cL);
                            int shiftedRight = newRight >>> 5;
                            char secondRoundKey = cipherKey0;
                            char newLeft;
                            try {
                                Object[] callArgs = new Object[4];
                                callArgs[3] = (int) secondRoundKey;
                                callArgs[2] = shiftedRight;
                                callArgs[1] = mixedRight;
                                callArgs[0] = (int) currentLeft;
                                Object method = MethodCache.get(895989615);
                                if (method == null) {
                                    method = MethodCache.resolve(View.MeasureSpec.getSize(0) + 52,
                                            (char) (ViewConfiguration.getTouchSlop() >> 8),
                                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 116, -788590196,
                                            false, "", new Class[]{int.class, int.class, int.class, int.class});
                                }
                                // The same cached method as the first step, now fed (currentLeft,
                                // mixedRight, shiftedRight, key0). Its result is the new left
                                // half.
                                newLeft = (Character) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable e) {
                                failure = e;
                                break invocation;
                            }
                            block[0] = newLeft;
                            // Both halves of the block are updated before sum changes, so each
                            // round uses one sum value for its two steps.
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // Only after the 16th round is the block written out, so a failure
                        // mid-block leaves that slot of output untouched.
                        output[state.index] = block[0];
                        output[state.index + 1] = block[1];
                        // The second cached method receives the state object twice. Nothing else
                        // in the loop changes state.index, so the loop depends on this call to
                        // move it forward.
                        try {
                            Object[] callArgs = new Object[2];
                            callArgs[1] = state;
                            callArgs[0] = state;
                            Object method = MethodCache.get(-1280338674);
                            if (method == null) {
                                int firstArg = 52 - (ViewConfiguration.getScrollBarSize() >> 8);
                                char secondArg = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                method = MethodCache.resolve(firstArg, secondArg,
                                        117 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        1446458349, false, "", new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, callArgs);
                        } catch (Throwable e) {
                            failure = e;
                            break invocation;
                        }
                        int exitStep = decodeParity + 89;
                        decodeCounter = exitStep % 128;
                        int exitParity = exitStep % 2;
                        break;
                    }
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause surfaces the target's own
                    // exception instead of the reflection wrapper.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // Only the first length chars become the result, so length must not exceed the input
            // length, or the String constructor throws.
            out[0] = new String(output, 0, length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends packData to the URL returned by dispatch, using the same selector pair that
     * getAppBootUrl uses. The result is cast to URL, so that pair must lead to the default-URL
     * branch.
     */
    private JSONObject fetchDefault(JSONObject packData, List<Object> list)
            throws MslException, MslErrorException, IOException, JSONException {
        int zero = 2 % 2;
        int step = flowCounter + 125;
        flowParity = step % 128;
        int parity = step % 2;
        Object[] args = {this};
        int noise1 = ((Sysconf.Values) null).get();
        int noise0 = ((Sysconf.Values) null).get();
        int noise3 = ((Sysconf.Values) null).get();
        URL url = (URL) dispatch(noise0, 1041280411, args, noise1, -1041280410, ((Sysconf.Values) null).get(),
                noise3);
        JSONObject response;
        try {
            // send builds, executes and parses the request and fills the trust store. Any failure
            // from those steps surfaces here.
            response = send(url, packData, list);
        } catch (Throwable e) {
            // The key config is read and the original throwable is rethrown unchanged. This lets
            // fetch record the failure and decide on a retry.
            context.getAppInfo().getKeyConfig();
            throw e;
        }
        int exitStep = flowParity + 21;
        flowCounter = exitStep % 128;
        int exitParity = exitStep % 2;
        return response;
    }

    /**
     * Builds the request body as msltruststore and ssltruststore objects holding an optional hash,
     * a retrystrategy of 1, and, when a challenge is given, an object under a decoded name. A null
     * hash leaves its trust store object empty rather than dropping it.
     */
    public static JSONObject createRequestBody(Long mslTrustStoreHash, Long sslTrustStoreHash, byte[] challenge)
            throws JSONException {
        int zero = 2 % 2;
        JSONObject body = new JSONObject();
        JSONObject mslTrustStore = new JSONObject();
        if (mslTrustStoreHash != null) {
            int step = flowCounter + 21;
            flowParity = step % 128;
            int parity = step % 2;
            mslTrustStore.putMetric("hash", mslTrustStoreHash.longValue());
        }
        // The msltruststore member is added whether or not a hash was set, so the server always
        // sees the object.
        body.putMetric("msltruststore", mslTrustStore);
        JSONObject sslTrustStore = new JSONObject();
        if (sslTrustStoreHash != null) {
            int step = flowParity + 123;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                sslTrustStore.putMetric("hash", sslTrustStoreHash.longValue());
                throw null;
            }
            sslTrustStore.putMetric("hash", sslTrustStoreHash.longValue());
        }
        // Like msltruststore, the ssltruststore object is included even when it is empty.
        body.putMetric("ssltruststore", sslTrustStore);
        body.set("retrystrategy", 1);
        // A null challenge omits the challenge object entirely, so the body then has only the
        // three fixed members.
        if (challenge != null) {
            JSONObject challengeJson = new JSONObject();
            challengeJson.putMetric("challenge", com.netflix.msl.i.set.putMetric(challenge));
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            // Length is 8 plus the sign of the elapsed CPU time. A process that has used any CPU
            // time gives 9, and zero gives 8.
            int keyLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 8;
            Object[] decodedKey = new Object[1];
            decode("", keyLength, decodedKey);
            // The challenge object is stored under the decoded name, interned like the other
            // decoded member names in this class.
            body.putMetric(((String) decodedKey[0]).intern(), challengeJson);
            int step = flowParity + 117;
            flowCounter = step % 128;
            int parity = step % 2;
        }
        return body;
    }

    /**
     * Opaque dispatcher: depending on the selector arguments it returns either the key in use
     * or the default app boot URL.
     */
    public static Object dispatch(int noise0, int selectorA, Object[] args, int noise1, int selectorB, int noise2,
            int noise3) {
        // The complements and masked ORs below mix selectorA, selectorB and noise1 into three
        // values. These feed both the hash and the branch condition.
        int notSelectorA = ~selectorA;
        int notNoise1 = ~noise1;
        int mixA = ~(notNoise1 | selectorB);
        int mixB = ~(notSelectorA | selectorB) | mixA;
        int notSelectorB = ~selectorB;
        int mixC = ~(notSelectorB | selectorA);
        int mixD = ~(noise1 | notSelectorA) | mixC | mixA;
        int mixE = ~(notNoise1 | selectorA) | (~(notSelectorB | notNoise1) | mixC);
        // The sum combines the selectors with the noise arguments. Its square enters both the hash
        // and the condition, so every argument affects which branch runs.
        int sum = selectorB + selectorA + noise0 + -954185507 * noise3 + 2055044340 * noise2;
        int sumSquared = sum * sum;
        int hash = selectorB * 1290134917 + 267690129 + selectorA * 1290136780 + mixB * -1242 + mixD * 621
                + mixE * 621 + noise0 * 1290136159 + noise3 * 826674179 + noise2 * 1594648204
                + sumSquared * 572063744;
        Object result;
        // A value other than 1 treats args[0] as a fetcher and returns its active key. A value of
        // exactly 1 builds the default URL instead. Each caller's cast to AppBootKey or URL must
        // match the branch its arguments select.
        if (1110557339 * selectorB - 760807424 + -878567756 * selectorA + -1537228134 * mixB + mixD * 768614067
                + 768614067 * mixE + -1647181824 * noise0 + 1313472512 * noise3 + 606601216 * noise2
                + -1232666624 * sumSquared + hash * hash * 607715328 != 1) {
            // args must hold the fetcher at index 0 on both branches, because resolveDefaultUrl
            // reads it from the same slot.
            AppBootFetcher fetcher = (AppBootFetcher) args[0];
            int zero = 2 % 2;
            int step = flowCounter + 73;
            flowParity = step % 128;
            int parity = step % 2;
            // The key choice is delegated entirely to the metrics helper, so the key in use
            // changes only when its fallback state does.
            if (fetcher.metricsHelper.isFallbackActive()) {
                int fallbackStep = flowCounter + 35;
                flowParity = fallbackStep % 128;
                int fallbackParity = fallbackStep % 2;
                // requireNonNull makes a missing fallback key fail with NullPointerException here,
                // instead of returning null to callers that call getVersion on the result.
                Objects.requireNonNull(fetcher.context.getAppInfo().getKeyConfig().getKeys().getFallbackKey())
                        .getType();
                result = fetcher.context.getAppInfo().getKeyConfig().getKeys().getFallbackKey();
                int exitStep = flowCounter + 13;
                flowParity = exitStep % 128;
                int exitParity = exitStep % 2;
            } else {
                // When fallback is not active, the primary key is returned. Its type is read
                // first, which fails early if the primary key is missing.
                fetcher.context.getAppInfo().getKeyConfig().getKeys().getPrimaryKey().getType();
                result = fetcher.context.getAppInfo().getKeyConfig().getKeys().getPrimaryKey();
            }
        } else {
            // The default-URL branch passes the same args array on, so the fetcher reaches
            // resolveDefaultUrl unchanged.
            result = resolveDefaultUrl(args);
        }
        return result;
    }

    /**
     * Returns the default app boot URL via dispatch, using the same selector pair as fetchDefault.
     */
    private URL getAppBootUrl() {
        Object[] args = {this};
        int noise1 = ((Sysconf.Values) null).get();
        int noise0 = ((Sysconf.Values) null).get();
        int noise3 = ((Sysconf.Values) null).get();
        return (URL) dispatch(noise0, 1041280411, args, noise1, -1041280410, ((Sysconf.Values) null).get(), noise3);
    }

    /**
     * Appends each map entry as a query parameter, in the map's iteration order. For example, a
     * URL ending in /appboot/abc with keyVersion 2 becomes .../appboot/abc?keyVersion=2.
     */
    private static URL appendParams(URL url, Map<String, String> params) throws MalformedURLException {
        int zero = 2 % 2;
        // An empty map returns the very same URL object without reparsing it.
        if (params.isEmpty()) {
            int step = flowCounter + 41;
            flowParity = step % 128;
            int parity = step % 2;
            return url;
        }
        // Uri.Builder encodes each key and value as it appends it, so values need no escaping by
        // callers.
        Uri.Builder builder = Uri.parse(url.toString()).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // A MalformedURLException from rebuilding propagates, and both callers wrap it in
        // IllegalStateException.
        URL result = new URL(builder.build().toString());
        int step = flowCounter + 117;
        flowParity = step % 128;
        int parity = step % 2;
        return result;
    }

    /**
     * Sends packData to the URL derived from baseUrl by buildAppBootUrl, so the app id path and
     * any keyVersion parameter are added there.
     */
    private JSONObject fetchFrom(String baseUrl, JSONObject packData, List<Object> list)
            throws MslException, MslErrorException, IOException, JSONException {
        int zero = 2 % 2;
        int step = flowCounter + 99;
        flowParity = step % 128;
        int parity = step % 2;
        JSONObject response = send(buildAppBootUrl(baseUrl), packData, list);
        int exitStep = flowParity + 93;
        flowCounter = exitStep % 128;
        int exitParity = exitStep % 2;
        return response;
    }

    /**
     * Returns the key dispatch picks with the key selector pair: the fallback key when the metrics
     * helper reports fallback active, otherwise the primary key.
     */
    private AppBootKey getActiveKey() {
        Object[] args = {this};
        int noise1 = ((Sysconf.Values) null).get();
        int noise0 = ((Sysconf.Values) null).get();
        int noise3 = ((Sysconf.Values) null).get();
        return (AppBootKey) dispatch(noise0, 1019798231, args, noise1, -1019798231, ((Sysconf.Values) null).get(),
                noise3);
    }

    /**
     * Prepares but does not run the MSL call. send executes it through the inherited execute and
     * then releases it.
     */
    private MslClientContext.Request buildRequest(URL url, byte[] payload, List<Object> list) {
        int zero = 2 % 2;
        // The request is encrypted and integrity protected and may be replayed, since
        // nonReplayable is false. It carries the context's user and device identity, SDK version
        // and platform info.
        RequestConfig config = RequestConfig.builder()
                .encrypted(Boolean.TRUE).context(context).payload(payload).userIdentity(context.getUserIdentity())
                .integrityProtected(Boolean.TRUE).nonReplayable(Boolean.FALSE)
                .deviceIdentity(context.getDeviceIdentity())
                .sdkVersion(context.getAppInfo().getSdkVersion()).platformInfo(context.getAppInfo().getPlatformInfo())
                .build();
        MslClientContext.Request request = new MslClientContext.Request();
        // The message context carries the target URL and the caller's list, and it is stored on
        // the request so cleanup can reach it later.
        request.messageContext = new AppBootMessageContext(context.getServices(), context.getMessageOptions(), url,
                list);
        request.call = context.getMslControl().request(context.getMslContext(), config, request.messageContext);
        int step = flowParity + 55;
        flowCounter = step % 128;
        int parity = step % 2;
        return request;
    }

    private URL buildAppBootUrl(String baseUrl) {
        int zero = 2 % 2;
        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl);
        builder.append("/appboot/").append(context.getAppInfo().getAppId());
        URL url;
        try {
            url = new URL(builder.toString());
        } catch (MalformedURLException e) {
            // A malformed URL becomes an unchecked exception, so fetchWithFallback sees it as an
            // ordinary failure and may retry with the fallback key.
            throw new IllegalStateException("Unable to create URL", e);
        }
        int step = flowCounter + 81;
        flowParity = step % 128;
        if (step % 2 != 0) {
            Object[] args = {this};
            int noise1 = ((Sysconf.Values) null).get();
            int noise0 = ((Sysconf.Values) null).get();
            int noise3 = ((Sysconf.Values) null).get();
            // The key version comes from whichever key is active now. After a recorded failure it
            // may be the fallback key's version.
            int keyVersion = ((AppBootKey) dispatch(noise0, 1019798231, args, noise1, -1019798231,
                    ((Sysconf.Values) null).get(), noise3)).getVersion();
            // Version 0 adds no parameter, so the URL stays exactly base plus the app id path.
            if (keyVersion != 0) {
                // A one-entry anonymous HashMap subclass that captures keyVersion, which the inner
                // class may capture because it is never reassigned.
                HashMap<String, String> keyVersionParams = new HashMap<String, String>() {
                    {
                        put("keyVersion", Integer.toString(keyVersion));
                    }
                };
                try {
                    url = appendParams(url, keyVersionParams);
                } catch (MalformedURLException e) {
                    throw new IllegalStateException("Unable to create URL", e);
                }
            }
            int exitStep = flowCounter + 47;
            flowParity = exitStep % 128;
            int exitParity = exitStep % 2;
            return url;
        }
        Object[] args = {this};
        int noise1 = ((Sysconf.Values) null).get();
        int noise0 = ((Sysconf.Values) null).get();
        int noise3 = ((Sysconf.Values) null).get();
        ((AppBootKey) dispatch(noise0, 1019798231, args, noise1, -1019798231,
                ((Sysconf.Values) null).get(), noise3)).getVersion();
        throw null;
    }

    /**
     * Logs that the primary key failed and the fallback will be tried. It is called only after
     * fetch or fetchWithFallback has confirmed a fallback key exists, which the fallbackKey
     * dereference below relies on.
     */
    private void logFallback(Throwable e, String appBootUrl) {
        int zero = 2 % 2;
        boolean loggingEnabled = context.getServices().getAppBootConfig().isErrorLoggingEnabled();
        AppBootKey primaryKey = context.getAppInfo().getKeyConfig().getKeys().getPrimaryKey();
        AppBootKey fallbackKey = context.getAppInfo().getKeyConfig().getKeys().getFallbackKey();
        String fallbackDescription;
        // A missing fallback key yields an empty description. The message then ends in "Trying
        // fallback " with nothing after it.
        if (fallbackKey == null) {
            int step = flowCounter + 99;
            flowParity = step % 128;
            int parity = step % 2;
            fallbackDescription = "";
        } else {
            fallbackDescription = new StringBuilder("").append(fallbackKey.getType()).toString();
        }
        // The message is built before the logging check, for example "Appboot request failed using
        // primary key X. Trying fallback Y".
        String message = new StringBuilder("Appboot request failed using primary key ").append(primaryKey.getType())
                .append(". Trying fallback ").append(fallbackDescription).toString();
        // With error logging disabled the method returns without touching the services, so the
        // built message goes unused.
        if (!loggingEnabled) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // A null URL means the default URL was used, and it is logged as the literal "default".
        if (appBootUrl != null) {
            int step = flowParity + 47;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                params.put("appBootUrl", appBootUrl);
                ((Object) null).hashCode();
                throw null;
            }
            params.put("appBootUrl", appBootUrl);
        } else {
            params.put("appBootUrl", "default");
        }
        params.put("failureToStartApp", "false");
        params.put("primaryKeyType", primaryKey.getType().name());
        // Dereferences the fallback key unconditionally, which holds only because callers check
        // for a fallback key before calling.
        params.put("fallbackKeyType", fallbackKey.getType().name());
        context.getServices().logError(message, e, params);
    }

    /**
     * Serialises the body as UTF-8, runs the MSL request, parses the reply as JSON and fills the
     * trust store before returning. A reply without a usable msltruststore therefore fails the
     * whole send.
     */
    private JSONObject send(URL url, JSONObject body, List<Object> list)
            throws MslException, MslErrorException, IOException, JSONException {
        int zero = 2 % 2;
        MslClientContext.Request request = null;
        JSONObject response;
        try {
            // request stays null if buildRequest throws. The finally block still passes it to
            // release.
            request = buildRequest(url, body.toString().getBytes(StandardCharsets.UTF_8), list);
            // execute comes from MslRequestExecutor. Its result's body bytes are decoded as UTF-8
            // to match the request encoding.
            byte[] responseBytes = execute(request).body;
            String responseText = new String(responseBytes, StandardCharsets.UTF_8);
            response = new JSONObject(responseText);
            // Trust store keys are loaded from every successful reply before the caller sees it,
            // so callers never get a response whose trust store was not applied.
            parseTrustStore(response, context.getTrustStore());
        } catch (MalformedURLException e) {
            // Only MalformedURLException is translated into MslInternalException, with the URL in
            // the message. All other failures propagate unchanged.
            throw new MslInternalException("Unable to parse our own url for ".concat(String.valueOf(url)), e);
        } finally {
            // Release runs on success and on every failure, so each built request is released
            // exactly once per send.
            RequestCleanup.release(request);
        }
        int step = flowCounter + 123;
        flowParity = step % 128;
        int parity = step % 2;
        return response;
    }

    /**
     * Returns the configured default URL for the app id, with a keyVersion parameter appended when
     * the active key's version is non-zero. It is reached from dispatch with the fetcher in
     * args[0].
     */
    private static Object resolveDefaultUrl(Object[] args) {
        AppBootFetcher fetcher = (AppBootFetcher) args[0];
        int zero = 2 % 2;
        int step = flowCounter + 57;
        flowParity = step % 128;
        URL url;
        int keyVersion;
        if (step % 2 == 0) {
            String appId = fetcher.context.getAppInfo().getAppId();
            // The app boot config maps the app id to its default URL, and the version check below
            // decides whether anything is appended.
            url = fetcher.context.getServices().getAppBootConfig().getDefaultUrl(appId);
            Object[] dispatchArgs = {fetcher};
            int noise1 = ((Sysconf.Values) null).get();
            int noise0 = ((Sysconf.Values) null).get();
            int noise3 = ((Sysconf.Values) null).get();
            keyVersion = ((AppBootKey) dispatch(noise0, 1019798231, dispatchArgs, noise1, -1019798231,
                    ((Sysconf.Values) null).get(), noise3)).getVersion();
            int trap = 55 / 0;
            if (keyVersion == 0) {
                int exitStep = flowCounter + 101;
                flowParity = exitStep % 128;
                int exitParity = exitStep % 2;
                return url;
            }
        } else {
            String appId = fetcher.context.getAppInfo().getAppId();
            url = fetcher.context.getServices().getAppBootConfig().getDefaultUrl(appId);
            Object[] dispatchArgs = {fetcher};
            int noise1 = ((Sysconf.Values) null).get();
            int noise0 = ((Sysconf.Values) null).get();
            int noise3 = ((Sysconf.Values) null).get();
            keyVersion = ((AppBootKey) dispatch(noise0, 1019798231, dispatchArgs, noise1, -1019798231,
                    ((Sysconf.Values) null).get(), noise3)).getVersion();
            // Version 0 returns the configured default URL unchanged, with no query parameter.
            if (keyVersion == 0) {
                int exitStep = flowCounter + 101;
                flowParity = exitStep % 128;
                int exitParity = exitStep % 2;
                return url;
            }
        }
        // Same single-entry map as in buildAppBootUrl, so both URL paths add keyVersion the same
        // way.
        HashMap<String, String> keyVersionParams = new HashMap<String, String>() {
            {
                put("keyVersion", Integer.toString(keyVersion));
            }
        };
        // appendParams rebuilds the URL through Uri, and a parse failure is turned into an
        // unchecked exception.
        try {
            url = appendParams(url, keyVersionParams);
        } catch (MalformedURLException e) {
            throw new IllegalStateException("Unable to create URL", e);
        }
        int exitStep = flowCounter + 101;
        flowParity = exitStep % 128;
        int exitParity = exitStep % 2;
        return url;
    }

    /**
     * Fetches from the default URL with at most one retry. The retry happens only when a fallback
     * key is configured, and the retry's error is rethrown to the caller.
     */
    public final JSONObject fetch(JSONObject packData, List<Object> list)
            throws MslException, MslErrorException, IOException, JSONException {
        int zero = 2 % 2;
        int step = flowCounter + 7;
        flowParity = step % 128;
        int parity = step % 2;
        JSONObject response;
        try {
            response = fetchDefault(packData, list);
        } catch (Throwable e) {
            boolean loggingEnabled = context.getServices().getAppBootConfig().isErrorLoggingEnabled();
            // The failure is recorded before the retry. dispatch picks the key through
            // metricsHelper.isFallbackActive, so the second attempt uses the fallback key only if
            // this recording switched that state.
            metricsHelper.record(new AppBootKeyMetrics.Failure(e, loggingEnabled));
            // Without a fallback key there is nothing else to try, so the first error is rethrown
            // as is.
            if (context.getAppInfo().getKeyConfig().getKeys().getFallbackKey() == null) {
                context.getAppInfo().getKeyConfig().getKeys().getPrimaryKey().getType();
                throw e;
            }
            // Passing null logs the URL as "default", matching the default-URL path of this
            // method.
            logFallback(e, null);
            try {
                // The retry goes through the same fetchDefault path, so the URL and keyVersion are
                // resolved again for the key that is now active.
                return fetchDefault(packData, list);
            } catch (Throwable retryError) {
                boolean retryLoggingEnabled = context.getServices().getAppBootConfig().isErrorLoggingEnabled();
                new AppBootKeyMetrics.Failure(retryError, retryLoggingEnabled);
                throw retryError;
            }
        }
        int exitStep = flowCounter + 23;
        flowParity = exitStep % 128;
        if (exitStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return response;
    }

    /**
     * Same single-retry pattern as fetch, but both attempts go to the caller-supplied base URL.
     * That base is also reported in the fallback log.
     */
    public final JSONObject fetchWithFallback(String keyxUrl, JSONObject packData, List<Object> list)
            throws MslException, MslErrorException, IOException, JSONException {
        int zero = 2 % 2;
        int step = flowCounter + 101;
        flowParity = step % 128;
        int parity = step % 2;
        try {
            // fetchFrom appends the app boot path and keyVersion for the key active at that
            // moment.
            return fetchFrom(keyxUrl, packData, list);
        } catch (Throwable e) {
            boolean loggingEnabled = context.getServices().getAppBootConfig().isErrorLoggingEnabled();
            // The failure is recorded before the fallback check, so it is kept even when no retry
            // follows.
            metricsHelper.record(new AppBootKeyMetrics.Failure(e, loggingEnabled));
            // With no fallback key configured, the first error goes to the caller unchanged.
            if (context.getAppInfo().getKeyConfig().getKeys().getFallbackKey() == null) {
                context.getAppInfo().getKeyConfig().getKeys().getPrimaryKey().getType();
                throw e;
            }
            // keyxUrl is logged as the appBootUrl parameter. It is never null here unless the
            // caller passed null.
            logFallback(e, keyxUrl);
            int retryStep = flowCounter + 69;
            flowParity = retryStep % 128;
            if (retryStep % 2 == 0) {
                int remainder = 5 % 3;
            }
            JSONObject response;
            try {
                // The second attempt rebuilds the URL, so a changed active key version shows up in
                // its keyVersion parameter.
                response = fetchFrom(keyxUrl, packData, list);
            } catch (Throwable retryError) {
                boolean retryLoggingEnabled = context.getServices().getAppBootConfig().isErrorLoggingEnabled();
                new AppBootKeyMetrics.Failure(retryError, retryLoggingEnabled);
                throw retryError;
            }
            int exitStep = flowCounter + 93;
            flowParity = exitStep % 128;
            int exitParity = exitStep % 2;
            return response;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, so the original throwable, checked or not, is
        // thrown as itself. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)".
        throw (T) thrown;
    }
}
