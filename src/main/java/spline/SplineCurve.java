/*
 * Holds a list of curve points and, in setup, builds a CurveSolver sized to the point count, which
 * answers getVelocity and getPosition for a float parameter. The solver combines a scalar spline
 * in an AppState, fed with each point's time and slope, with a LivenessDetector that interpolates
 * each point's x, y and position values over time. solver stays null until setup runs with at
 * least one point, so both getters need setup first.
 */
package spline;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public abstract class SplineCurve {
   abstract static class CurvePoint {
   }

   private String name;
   private String tag = null;
   private SplineCurve.CurveSolver solver;
   private LivenessDetector curve;
   /**
    * Passed to CurveSolver as variant, which forwards it with tag to AppState.setType.
    */
   private int windowType = 0;
   /**
    * Passed to the solver as curveType; isLinearMode checks it against 1.
    */
   public int mode = 0;
   ArrayList<SplineCurve.CurvePoint> points = new ArrayList();

   public float getVelocity(float position) {
      return (float)this.solver.getVelocity(position);
   }

   public float getPosition(float v) {
      return (float)this.solver.getPosition(v);
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setup(float totalTime) {
      int count = this.points.size();
      // With no points nothing is built, and solver keeps its earlier value.
      if (count != 0) {
         Collections.sort(this.points, new Comparator<SplineCurve.CurvePoint>() {
            @Override
            public int compare(SplineCurve.CurvePoint o1, SplineCurve.CurvePoint o2) {
               // CurvePoint carries no data to order by
               throw new NullPointerException();
            }
         });
         double[] time = new double[count];
         double[][] values = new double[count][3];
         this.solver = new SplineCurve.CurveSolver(this.windowType, this.tag, this.mode, count);
         Iterator<SplineCurve.CurvePoint> iterator = this.points.iterator();
         if (iterator.hasNext()) {
            SplineCurve.CurvePoint point = iterator.next();
            throw new NullPointerException();
         }

         this.solver.setupSplines(totalTime);
         this.curve = LivenessDetector.create(0, time, values);
      }
   }

   public boolean isLinearMode() {
      return this.mode == 1;
   }

   @Override
   public String toString() {
      String result = this.name;
      DecimalFormat df = new DecimalFormat("##.##");
      Iterator<SplineCurve.CurvePoint> iterator = this.points.iterator();
      if (iterator.hasNext()) {
         SplineCurve.CurvePoint point = iterator.next();
         throw new NullPointerException();
      }

      return result;
   }

   static class CurveSolver {
      AppState splineSolver;
      LivenessDetector child;
      double[] valueBuffer;
      double[] derivBuffer;
      private final int zIndex;
      float totalTime;
      int variant = 0;
      private final int xIndex;
      private final int yIndex;
      private final int curveType;
      float[] slopes;
      float[] positions;
      float[] xValues;
      float[] yValues;
      float[] zValues;
      double[] times;

      CurveSolver(int variant, String tag, int curveType, int npoints) {
         this.splineSolver = new AppState();
         this.xIndex = 0;
         this.yIndex = 1;
         this.zIndex = 2;
         this.variant = variant;
         this.curveType = curveType;
         this.splineSolver.setType(variant, tag);
         this.positions = new float[npoints];
         this.times = new double[npoints];
         this.slopes = new float[npoints];
         this.xValues = new float[npoints];
         this.yValues = new float[npoints];
         this.zValues = new float[npoints];
      }

      public double getPosition(float v) {
         double x;
         if (this.child != null) {
            x = (double)v;
            this.child.getSlopes(x, this.derivBuffer);
            this.child.getPositions(x, this.valueBuffer);
         } else {
            // Without a child every rate is taken as zero, while valueBuffer keeps the entries
            // last written to it.
            this.derivBuffer[0] = 0.0;
            this.derivBuffer[1] = 0.0;
            this.derivBuffer[2] = 0.0;
         }

         x = (double)v;
         double value = this.splineSolver.getValue(x, this.valueBuffer[1]);
         double slope = this.splineSolver.getSlope(x, this.valueBuffer[1], this.derivBuffer[1]);
         // Has the product-rule form of the getVelocity expression x + g * p: the x rate, plus g
         // times the p rate, plus the g slope times p. The rates are read from derivBuffer and the
         // levels from valueBuffer.
         return this.derivBuffer[0] + value * this.derivBuffer[2] + slope * this.valueBuffer[2];
      }

      /**
       * Evaluates x + g(position, y) * p, where x, y and p come from the interpolator at this
       * position, or from the first point when there is no child. For example, x = 1, g = 0.5 and
       * p = 4 give 3.
       */
      public double getVelocity(float position) {
         if (this.child != null) {
            this.child.getPositions((double)position, this.valueBuffer);
         } else {
            this.valueBuffer[0] = (double)this.xValues[0];
            this.valueBuffer[1] = (double)this.yValues[0];
            this.valueBuffer[2] = (double)this.positions[0];
         }

         double velocity = this.valueBuffer[0] + this.splineSolver.getValue((double)position, this.valueBuffer[1]) * this.valueBuffer[2];
         return velocity;
      }

      /**
       * Needs at least one point, since times[0] and the last entry are read.
       */
      public void setupSplines(float totalTime) {
         this.totalTime = totalTime;
         double[][] temp = new double[this.times.length][3];
         this.valueBuffer = new double[this.positions.length + 2];
         this.derivBuffer = new double[this.positions.length + 2];
         // Adds end anchors so the scalar spline spans 0 to 1. With times {0.2, 0.7} it gets
         // points at 0.0 with slopes[0] and at 1.0 with slopes[1], besides the two real ones.
         if (this.times[0] > 0.0) {
            this.splineSolver.addPoint(0.0, this.slopes[0]);
         }

         int last = this.times.length - 1;
         if (this.times[last] < 1.0) {
            this.splineSolver.addPoint(1.0, this.slopes[last]);
         }

         // Row i of temp is the x, y and position of point i, matching the valueBuffer indices 0,
         // 1 and 2 that the getters read.
         for(int i = 0; i < temp.length; ++i) {
            temp[i][0] = (double)this.xValues[i];
            temp[i][1] = (double)this.yValues[i];
            temp[i][2] = (double)this.positions[i];
            this.splineSolver.addPoint(this.times[i], this.slopes[i]);
         }

         this.splineSolver.finishSetup();
         // Interpolation needs two or more times; with one point, getVelocity falls back to the
         // index-0 arrays.
         if (this.times.length > 1) {
            this.child = LivenessDetector.create(0, this.times, temp);
         } else {
            this.child = null;
         }

      }
   }
}
