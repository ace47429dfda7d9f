// Stand-in for the sign-in server's records shared by the local servers: the login each OAuth token
// was issued to, kept in tokens.properties, and the names typed at registration, kept in
// profiles.properties, under the stubs' data folder.
package localserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class Tokens {
    private static File file(String name) {
        return new File(LocalServers.storeDir(""), name);
    }

    private static Properties load(String name) throws IOException {
        Properties tokens = new Properties();
        if (file(name).exists()) {
            try (FileInputStream in = new FileInputStream(file(name))) { tokens.load(in); }
        }
        return tokens;
    }

    private static void store(String name, Properties records) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file(name))) { records.store(out, null); }
    }

    /** Records that the token was issued to the login (called by whoever signs the user in). */
    public static synchronized void add(String token, String login) throws IOException {
        Properties tokens = load("tokens.properties");
        tokens.setProperty(token, login);
        store("tokens.properties", tokens);
    }

    /** Records the names typed at registration, which the user-info server answers as the login's profile. */
    public static synchronized void addNames(String login, String firstName, String lastName) throws IOException {
        Properties profiles = load("profiles.properties");
        profiles.setProperty(login + ".first_name", firstName);
        profiles.setProperty(login + ".last_name", lastName);
        store("profiles.properties", profiles);
    }

    /** The registered logins' names, as login.first_name and login.last_name. */
    static synchronized Properties profiles() throws IOException {
        return load("profiles.properties");
    }

    /** The login of an "Authorization: OAuth token" header, or null for a missing or unknown token. */
    static synchronized String login(String authorization) throws IOException {
        if (authorization == null || !authorization.startsWith("OAuth ")) return null;
        return load("tokens.properties").getProperty(authorization.substring(6).trim());
    }
}
