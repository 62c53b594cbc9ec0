/*
 * Holds a list of Label items and a Random generator, both created fresh with each Catalog.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Catalog {
    public List<Label> items = new ArrayList<>();
    public Random random = new Random();

    public Catalog() {
    }
}
