package app.chart.view;

import app.ui.view2.CircularArrayList;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A list of points in an x-y series.
 */
public class DataSeries {

    /**
     * Point lists for 12 levels of detail, each with half the capacity of the one before.
     * Level zero is the actual data.
     */
    public List<CircularArrayList<Point>> levels = new LinkedList<>();
    public int count;
    public boolean visible = true;
    public int color;

    public double minTime = 0;
    public double maxTime = 0;

    public double minValue = 0;
    public double maxValue = 0;

    public SortedSet<Double> sortedKeys;

    public DataSeries() {
        // Capacities halve with integer division: 42512, 21256, … 41, 20 for level eleven.
        int size = 42512;
        for (int level = 0; level < 12; level++) {
            levels.add(new CircularArrayList<Point>(size));
            size /= 2;
        }

        // Orders keys numerically using Double.compare.
        sortedKeys = new TreeSet<>((a, b) -> Double.compare(a, b));
    }

    /**
     * Binary search for the time in the points, returning the index just before the found position, at least 0.
     * Time should be in the same range as values of points' x property.
     *
     * @param points points sorted by ascending x
     * @param time   time to seek
     * @return the index found
     */
    public final int findIndex(List<Point> points, double time) {

        int start = 0;
        int length = points.size();


        // Every index is tested, so a time beyond every x ends at length-1.
        int limit = length;
        while (start < limit) {
            final int mid = start + (limit - start) / 2;

            double ref = points.get(mid).x;
            if (ref >= time) {
                limit = mid;
            } else {
                start = mid + 1;
            }
        }

        // Clamped so a time before the first point, or an empty list, returns 0.
        return Math.max(start - 1, 0);
    }

    /**
     * @return the points of level zero
     */
    public List<Point> getBaseLevel() {
        return levels.get(0);
    }

    /**
     * A range of points in a source list.
     */
    public static class PointWindow implements Iterable<Point> {

        public CircularArrayList<Point> source;
		public int from;
        public int to;


		/**
		 * @param source the original ordered list of points
		 * @param from inclusive
		 * @param to inclusive
		 */
        public PointWindow(CircularArrayList<Point> source, int from, int to) {
            this.source = source;
            this.from = from;
            this.to = to;
		}


        @Override
        public Iterator<Point> iterator() {

            return new Iterator<Point>() {

                // Starts one before from because next() pre-increments.
                int current = from - 1;

                @Override
                public boolean hasNext() {
                    return current < to;
                }

                @Override
                public Point next() {
					return source.get(++current);
				}
            };
        }
    }

    public static class Point {

        public final double x;
        public final double y;

        public boolean drawn = false;
        public int cachedIndex = -1;


        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }


}
