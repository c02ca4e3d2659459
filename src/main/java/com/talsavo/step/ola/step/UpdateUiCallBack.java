/*
 * Hook QubuStepService calls after saving each step change and refreshing the notification.
 */
package com.talsavo.step.ola.step;

public interface UpdateUiCallBack {
	/**
	 * 更新ui步数
	 */
	void updateUi();

}
