package start;

import com.blankj.utilcode.util.NetworkUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: utilcode's NetworkUtils.isAvailable looks www.baidu.com up by DNS, which the test machine can't
 * reach, and the app then reads only its HTTP cache. Here it answers from the emulated ConnectivityManager,
 * as NetworkUtils.isConnected does.
 */
@Implements(NetworkUtils.class)
public class ShadowNetworkUtils {

    @Implementation
    public static boolean isAvailable() {
        return NetworkUtils.isConnected();
    }
}
