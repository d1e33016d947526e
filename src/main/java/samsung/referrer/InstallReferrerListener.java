package samsung.referrer;

import android.os.IInterface;

/**
 * The callback that the store calls through its binder with the referrer.
 */
public interface InstallReferrerListener extends IInterface {
}
