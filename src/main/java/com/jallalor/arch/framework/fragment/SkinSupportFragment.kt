package com.jallalor.arch.framework.fragment

import me.yokeyword.fragmentation.SupportFragment

/**
 * Base of the framework's fragments: a Fragmentation stack fragment, styled by [StyleFragment].
 */
open class SkinSupportFragment : SupportFragment()
