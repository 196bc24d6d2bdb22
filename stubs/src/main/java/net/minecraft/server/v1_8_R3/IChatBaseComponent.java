// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

public interface IChatBaseComponent {
    /** The plain text. */
    String getText();

    class ChatSerializer {
        /** Reads chat JSON: every "text" value, in order, joined (a bare JSON string is its text). */
        public static IChatBaseComponent a(String json) {
            // Unlike the real serializer, which parses the JSON with Gson into styled parts and
            // rejects malformed input, this keeps only the joined text and drops all formatting.
            StringBuilder text = new StringBuilder();
            String s = json.trim();
            if (s.startsWith("\"")) {
                readString(s, 0, text);
            } else {
                int i = 0;
                while ((i = s.indexOf("\"text\"", i)) >= 0) {
                    int colon = s.indexOf(':', i + 6);
                    int quote = s.indexOf('"', colon);
                    if (colon < 0 || quote < 0) {
                        break;
                    }
                    i = readString(s, quote, text);
                }
            }
            return new ChatComponentText(text.toString());
        }

        private static int readString(String s, int quote, StringBuilder out) {
            int i = quote + 1;
            while (i < s.length() && s.charAt(i) != '"') {
                char c = s.charAt(i);
                if (c == '\\' && i + 1 < s.length()) {
                    char n = s.charAt(++i);
                    if (n == 'n') {
                        out.append('\n');
                    } else if (n == 't') {
                        out.append('\t');
                    } else if (n == 'u' && i + 4 < s.length()) {
                        out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                        i += 4;
                    } else {
                        out.append(n);
                    }
                } else {
                    out.append(c);
                }
                i++;
            }
            return i + 1;
        }
    }
}
