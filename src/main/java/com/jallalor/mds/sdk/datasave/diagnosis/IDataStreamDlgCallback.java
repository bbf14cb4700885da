/*
 * Two no-argument notifications that an implementer receives from the code holding it.
 */
package com.jallalor.mds.sdk.datasave.diagnosis;

public interface IDataStreamDlgCallback
{
	void reportStart();
	void dataStreamCallback();
}
