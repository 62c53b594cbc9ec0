/*
 * Abstract type over BaseTitledFragment with no members of its own.
 */
package eu.veltero.ui.base;

import app.ui.base.BaseTitledFragment;

public abstract class BaseEcuFragment extends BaseTitledFragment {
}
