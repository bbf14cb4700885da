// A stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation), written from the
// project's callers: the callbacks a fragment in a Fragmentation stack receives.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface ISupportFragment {

    void onLazyInitView(@Nullable Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    void onEnterAnimationEnd(@Nullable Bundle savedInstanceState);

    boolean onBackPressedSupport();

    void onFragmentResult(int requestCode, int resultCode, @Nullable Bundle data);

    void setFragmentResult(int resultCode, @Nullable Bundle bundle);
}
