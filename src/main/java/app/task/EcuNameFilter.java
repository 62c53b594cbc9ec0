/*
 * Matches an EcuInfo whose name equals the given name exactly, case included. A null name on the
 * EcuInfo throws, while a null filter name never matches.
 */
package app.task;

import app.media.export.Predicate;

import eu.veltero.core.ecu.EcuInfo;

public final class EcuNameFilter implements Predicate {

    public final String name;

    @Override
    public final boolean test(Object obj) {
        String expectedName = name;
        EcuInfo ecuInfo = (EcuInfo) obj;

        return ecuInfo.getName().equals(expectedName);
    }

    public EcuNameFilter(String ecuName) {
        this.name = ecuName;
    }

}
