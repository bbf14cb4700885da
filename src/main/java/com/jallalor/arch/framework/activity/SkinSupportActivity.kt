package com.jallalor.arch.framework.activity

import me.yokeyword.fragmentation.SupportActivity

/**
 * Base of the framework's activities: the host of a Fragmentation fragment stack.
 */
open class SkinSupportActivity : SupportActivity()
