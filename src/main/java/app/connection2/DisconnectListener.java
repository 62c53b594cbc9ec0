/*
 * When the task it is attached to is cancelled, switches the owning ReadinessViewModel's title to
 * the localized disconnecting text.
 */
package app.connection2;

import app.core.TextResources;
import app.task.queue.TaskQueue;

import eu.veltero.core.localization.LocalizedString;

public final class DisconnectListener implements TaskQueue.CancelCallback {

	public final ReadinessViewModel owner;

	public DisconnectListener(ReadinessViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		owner.title.setValue(TextResources.getString(LocalizedString.disconnect_disconnecting));
	}
}
