/*
 * Reduces a URI host to a root domain by walking its labels from right to left until one label is
 * not a known generic suffix.
 */
package app.jsbridge;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DomainUtil {

    public static final Set<String> TLD_SUFFIXES = new HashSet<>(Arrays.asList("com", "org", "net",
            "edu", "gov", "mil", "aero", "biz", "coop", "info", "museum", "name", "pro"));

    /**
     * Matches any four dot-separated groups of one to three digits.
     */
    public static Pattern IPV4_PATTERN = Pattern.compile(
            "(\\d{1,3}\\.){3}(\\d{1,3})");

    // Returns the registrable domain with a leading dot, or the host itself for IPv4 addresses.
    public static String getRootDomain(URI uri) {
        // A URI without a host makes getHost return null, and matcher then throws
        // NullPointerException.
        String host = uri.getHost();
        Matcher matcher = IPV4_PATTERN.matcher(host);
        if (matcher.matches()) {
            return host;
        }
        String[] levels = host.split("\\.");
        StringBuilder rootSb = new StringBuilder();
        // A single-label host such as localhost returns .localhost.
        if (levels.length < 2) {
            return rootSb.append(".").append(host).toString();
        }
        StringBuilder domainSb = new StringBuilder();
        domainSb.insert(0, levels[levels.length - 1]);
        domainSb.insert(0, ".");

        for (int i = levels.length - 2; i >= 0; i--) {
            String level = levels[i];
            domainSb.insert(0, level);
            domainSb.insert(0, ".");
            if (!TLD_SUFFIXES.contains(level)) {
                return domainSb.toString();
            }
        }

        rootSb.append(".").append(host);

        return rootSb.toString();
    }
}
