// Stand-in for the sign-in server's token records shared by the local servers: the login each OAuth
// token was issued to, kept in tokens.properties under the stubs' data folder.
package localserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class Tokens {
    private static File file() {
        return new File(LocalServers.storeDir(""), "tokens.properties");
    }

    private static Properties load() throws IOException {
        Properties tokens = new Properties();
        if (file().exists()) {
            try (FileInputStream in = new FileInputStream(file())) { tokens.load(in); }
        }
        return tokens;
    }

    /** Records that the token was issued to the login (called by whoever signs the user in). */
    public static synchronized void add(String token, String login) throws IOException {
        Properties tokens = load();
        tokens.setProperty(token, login);
        try (FileOutputStream out = new FileOutputStream(file())) { tokens.store(out, null); }
    }

    /** The login of an "Authorization: OAuth token" header, or null for a missing or unknown token. */
    static synchronized String login(String authorization) throws IOException {
        if (authorization == null || !authorization.startsWith("OAuth ")) return null;
        return load().getProperty(authorization.substring(6).trim());
    }
}
