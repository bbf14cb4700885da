// A stand-in for Fragmentation's ISupportActivity (me.yokeyword.fragmentation): the activity side
// of the fragment stack, as the project's callers use it.
package me.yokeyword.fragmentation;

public interface ISupportActivity {

    void onBackPressedSupport();
}
