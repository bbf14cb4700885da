package com.jallalor.arch.common.util

/**
 * The executor pools of the framework: io, computation and main thread.
 */
typealias AppExecutors = com.jallalor.framework.util.AppExecutors
