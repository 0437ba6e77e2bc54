package app.upload;

import com.google.common.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers android.net.InetAddresses.isNumericAddress by resolving the name, so every
 * host name that resolves (localhost) counts as an IP there. On a device only a literal address
 * does; this shadow answers as the device does.
 */
@Implements(android.net.InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    public static boolean isNumericAddress(String address) {
        return InetAddresses.isInetAddress(address);
    }
}
