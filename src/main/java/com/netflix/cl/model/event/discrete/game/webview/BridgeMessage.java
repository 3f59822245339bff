package com.netflix.cl.model.event.discrete.game.webview;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.decoder.state.DecoderState;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.model.game.GameSdkType;
import com.netflix.cl.model.game.webview.BridgeMessageDirection;
import com.netflix.cl.util.ExtCLUtils;
import com.netflix.mediaclient.reflect.MethodCache;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logging representation of a message passed over the game web view bridge.
 */
public class BridgeMessage extends WebViewDebug {

    private static int decodeStep;
    private static int decodeStepNext = 1;
    private static int charKey = -910621615;
    private static int jsonStep;
    private static int jsonStepNext = 1;

    /**
     * The message.
     */
    private String message;

    /**
     * Data emitted along with the message.
     */
    private Object payload;

    /**
     * Direction of the message.
     */
    private BridgeMessageDirection direction;

    /**
     * Creates an {@link BridgeMessage} object.
     *
     * @param message the message
     * @param payload data associated with the message
     * @param direction direction of the message
     */
    public BridgeMessage(
            final String message,
            final Object payload,
            final BridgeMessageDirection direction,
            final Long attempt,
            final String code,
            final String description,
            final GameSdkType gameSdkType,
            final Long timestamp,
            final TrackingInfo trackingInfo) {
        super(attempt, code, description, gameSdkType, timestamp, trackingInfo);
        addContextType("game.webview.BridgeMessage");

        this.message = message;
        this.payload = payload;
        this.direction = direction;
    }

    /**
     * Decodes an encoded string and stores the result in {@code result[0]}.
     */
    private static void decode(int rotation, String encoded, int offset, int length, boolean reverse,
            Object[] result) {
        try {
            int unusedRemainder = 2 % 2;
            int step = decodeStepNext + 85;
            int stepMod = step % 128;
            decodeStep = stepMod;
            int parity = step % 2;
            Object source;
            if (encoded != null) {
                stepMod += 39;
                decodeStepNext = stepMod % 128;
                int sourceParity = stepMod % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            DecoderState state = new DecoderState();
            char[] decoded = new char[length];
            state.index = 0;
            Throwable failure;
            decodeLoop: while (true) {
                if (state.index >= length) {
                    if (rotation > 0) {
                        state.shift = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(decoded, 0, copy, 0, length);
                        System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
                        System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (state.index < length) {
                            reversed[state.index] = decoded[length - state.index - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = MethodCache.getCached(1502615057);
                                if (method == null) {
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    int first = 52 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                    char second = (char) View.MeasureSpec.getSize(0);
                                    long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = MethodCache.resolve(first, second,
                                            117 - (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1),
                                            -1140281102, false, "k", new Class[]{Object.class, Object.class});
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decodeLoop;
                            }
                        }
                        decoded = reversed;
                    }
                    result[0] = new String(decoded);
                    return;
                }
                int loopStep = decodeStep + 87;
                decodeStepNext = loopStep % 128;
                int loopParity = loopStep % 2;
                state.current = chars[state.index];
                decoded[state.index] = (char) (offset + state.current);
                int position = state.index;
                char shifted = decoded[position];
                int key = charKey;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    Object method = MethodCache.getCached(1716863061);
                    if (method == null) {
                        method = MethodCache.resolve(52 - KeyEvent.getDeadChar(0, 0), (char) View.getDefaultSize(0, 0),
                                MotionEvent.axisFromString("") + 117, -2083658058, false, "o",
                                new Class[]{int.class, int.class});
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                decoded[position] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = MethodCache.getCached(1502615057);
                    if (method == null) {
                        method = MethodCache.resolve(52 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                116 - (ViewConfiguration.getTouchSlop() >> 8), -1140281102, false, "k",
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        int unusedRemainder = 2 % 2;
        int step = jsonStep + 121;
        jsonStepNext = step % 128;
        int parity = step % 2;
        JSONObject json = super.toJSONObject();
        int rotation = -android.os.Process.getGidForName("");
        int offset = Color.rgb(0, 0, 0) + 16777451;
        int length = 7 - Gravity.getAbsoluteGravity(0, 0);
        Object[] result = new Object[1];
        decode(rotation, "\u0004\ufffc\ufffe\ufff8\n\n\ufffc", offset, length, true, result);
        ExtCLUtils.addStringToJson(json, ((String) result[0]).intern(), message);
        ExtCLUtils.addObjectToJson(json, "payload", payload);
        ExtCLUtils.addObjectToJson(json, "direction", direction);
        int endStep = jsonStep + 93;
        jsonStepNext = endStep % 128;
        int endParity = endStep % 2;
        return json;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
