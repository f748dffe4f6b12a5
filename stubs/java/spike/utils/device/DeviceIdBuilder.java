// Stand-in for the maker's utility library (spike.utils.device.DeviceIdBuilder), not available
// outside the maker: picks a device id from the sources asked for.
package spike.utils.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceIdBuilder {

    private final Context context;
    private final List<String> sources = new ArrayList<>();

    public DeviceIdBuilder(Context context) {
        this.context = context;
    }

    /**
     * Adds Settings.Secure.ANDROID_ID as a source.
     */
    public DeviceIdBuilder androidId() {
        sources.add(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return this;
    }

    /**
     * The first non-empty source in the order added, or a random UUID when none has a value.
     */
    public String firstAvailable() {
        for (String source : sources) {
            if (!TextUtils.isEmpty(source)) return source;
        }
        return UUID.randomUUID().toString();
    }
}
