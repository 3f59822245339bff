// Stands in for the maker's GraphQL executor: reads a document's selection sets and projects store JSON onto them.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QueryDocument {
    private static final int FIELD = 0, INLINE = 1, SPREAD = 2;

    /** A field (alias, name, subs or null), an inline fragment (name = type condition or null, subs) or a spread (name). */
    private static final class Sel {
        final int kind;
        final String alias, name;
        final List<Sel> subs;

        Sel(int kind, String alias, String name, List<Sel> subs) {
            this.kind = kind; this.alias = alias; this.name = name; this.subs = subs;
        }
    }

    private final String src;
    private int pos;
    private final Map<String, List<Sel>> operations = new LinkedHashMap<>();
    private final Map<String, Sel> fragments = new HashMap<>();

    /** Parses the operations and fragment definitions; throws IllegalArgumentException on a syntax error. */
    QueryDocument(String text) {
        src = text;
        while (!peek('\0')) {
            if (peek('{')) {
                operations.put("", selectionSet());
                continue;
            }
            String word = name();
            if (word.equals("fragment")) {
                String name = name();
                name(); // on
                fragments.put(name, new Sel(INLINE, null, name(), block()));
            } else {
                operations.put(peek('(') || peek('{') || peek('@') ? "" : name(), block());
            }
        }
    }

    /** The data projected onto the named operation's selection set (or the only operation's). */
    Object project(Object data, String operation) throws JSONException {
        List<Sel> root = operations.get(operation);
        if (root == null && operations.size() == 1) root = operations.values().iterator().next();
        if (root == null) throw new IllegalArgumentException("No operation " + operation + " in the document");
        return project(data, root);
    }

    private Object project(Object value, List<Sel> subs) throws JSONException {
        if (value == null || value == JSONObject.NULL) return JSONObject.NULL;
        if (subs == null) return value;
        if (value instanceof JSONArray) {
            JSONArray in = (JSONArray) value, out = new JSONArray();
            for (int i = 0; i < in.length(); i++) out.put(project(in.opt(i), subs));
            return out;
        }
        if (!(value instanceof JSONObject)) return value;
        JSONObject obj = (JSONObject) value, out = new JSONObject();
        Map<String, Sel> fields = new LinkedHashMap<>();
        collect(obj, subs, fields);
        for (Sel f : fields.values()) out.put(f.alias, project(obj.opt(f.name), f.subs));
        return out;
    }

    /** The fields that apply to obj, by alias, with the sub-selections of a repeated alias merged. */
    private void collect(JSONObject obj, List<Sel> sels, Map<String, Sel> fields) {
        for (Sel s : sels) {
            if (s.kind == FIELD) {
                Sel seen = fields.get(s.alias);
                if (seen == null || s.subs == null) {
                    fields.put(s.alias, s);
                } else {
                    List<Sel> subs = new ArrayList<>(seen.subs);
                    subs.addAll(s.subs);
                    fields.put(s.alias, new Sel(FIELD, s.alias, s.name, subs));
                }
                continue;
            }
            Sel fragment = s.kind == INLINE ? s : fragments.get(s.name);
            if (fragment == null) throw new IllegalArgumentException("Unknown fragment " + s.name);
            Object typename = obj.opt("__typename");
            // When the object has no string "__typename", every fragment's selections are merged
            // in, whatever its type condition. A GraphQL executor applies a fragment only when the
            // object's runtime type matches the condition or belongs to the named interface or
            // union.
            if (fragment.name == null || !(typename instanceof String) || typename.equals(fragment.name) || implementsType(obj, fragment.name)) {
                collect(obj, fragment.subs, fields);
            }
        }
    }

    /** Whether the object's "__implements" lists the type: an interface or union a type condition may name. */
    private static boolean implementsType(JSONObject obj, String type) {
        JSONArray types = obj.optJSONArray("__implements");
        for (int i = 0; types != null && i < types.length(); i++) if (type.equals(types.optString(i))) return true;
        return false;
    }

    /** Skips a definition's header (variables, type condition, directives) up to its selection set. */
    private List<Sel> block() {
        while (!peek('{')) {
            if (peek('(')) skipParens();
            else if (peek('\0')) throw error();
            else pos++;
        }
        return selectionSet();
    }

    private List<Sel> selectionSet() {
        expect('{');
        List<Sel> list = new ArrayList<>();
        while (!peek('}')) {
            if (src.startsWith("...", pos)) {
                pos += 3;
                String type = null;
                if (!peek('{') && !peek('@')) {
                    String word = name();
                    if (!word.equals("on")) {
                        directives();
                        list.add(new Sel(SPREAD, null, word, null));
                        continue;
                    }
                    type = name();
                }
                directives();
                list.add(new Sel(INLINE, null, type, selectionSet()));
            } else {
                String alias = name(), name = alias;
                if (peek(':')) {
                    pos++;
                    name = name();
                }
                // Field arguments are skipped unread, so each field is projected from the stored
                // JSON as it stands. A GraphQL executor passes arguments to the field's resolver
                // instead.
                if (peek('(')) skipParens();
                directives();
                list.add(new Sel(FIELD, alias, name, peek('{') ? selectionSet() : null));
            }
        }
        pos++;
        return list;
    }

    private void directives() {
        while (peek('@')) {
            pos++;
            name();
            if (peek('(')) skipParens();
        }
    }

    /** Skips a parenthesised group (arguments or variable definitions), strings included. */
    private void skipParens() {
        int depth = 0;
        do {
            if (pos >= src.length()) throw error();
            char c = src.charAt(pos++);
            if (c == '(') depth++;
            else if (c == ')') depth--;
            else if (c == '"') {
                while (pos < src.length() && src.charAt(pos) != '"') pos += src.charAt(pos) == '\\' ? 2 : 1;
                pos++;
            }
        } while (depth > 0);
    }

    private String name() {
        peek(' ');
        int start = pos;
        while (pos < src.length() && (Character.isLetterOrDigit(src.charAt(pos)) || src.charAt(pos) == '_')) pos++;
        if (start == pos) throw error();
        return src.substring(start, pos);
    }

    private void expect(char c) {
        if (!peek(c)) throw error();
        pos++;
    }

    /** Skips white space, commas and comments, then tells whether c is next ('\0': the end). */
    private boolean peek(char c) {
        while (pos < src.length()) {
            char d = src.charAt(pos);
            if (d == '#') {
                while (pos < src.length() && src.charAt(pos) != '\n') pos++;
            } else if (Character.isWhitespace(d) || d == ',' || d == '\uFEFF') {
                pos++;
            } else {
                return d == c;
            }
        }
        return c == '\0';
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("GraphQL syntax error at " + pos);
    }
}
