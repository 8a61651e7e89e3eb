// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.strategy.utils;

/** Host checks: a() for an IPv4 literal, b() for an IPv6 one. */
public class c {
    public static boolean a(String host) {
        if (host == null) {
            return false;
        }
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit) || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    public static boolean b(String host) {
        return host != null && host.contains(":") && host.matches("[0-9a-fA-F:.]+");
    }
}
