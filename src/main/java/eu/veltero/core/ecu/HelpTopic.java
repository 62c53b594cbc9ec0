/*
 * Pairs two database text ids. getTitle resolves the title through TextResources on every call,
 * while the content id is returned unresolved.
 */
package eu.veltero.core.ecu;

import app.core.TextResources;

import java.io.Serializable;

public class HelpTopic implements Serializable {
    private final int titleId;
    private final int contentId;

    public HelpTopic(int titleId, int contentId) {
        this.titleId = titleId;
        this.contentId = contentId;
    }

    public int getContentId() {
        return contentId;
    }

    public String getTitle() {
        return TextResources.getDatabaseText(titleId);
    }

}
