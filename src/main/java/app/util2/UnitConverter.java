/*
 * Converts heights between centimetres and inches and weights between kilograms and pounds with
 * fixed factors.
 */
package app.util2;

/** Heights are kept in cm and weights in kg; these convert for the imperial screens. */
public class UnitConverter {
    private static final double CM_PER_INCH = 2.54;
    private static final double LB_PER_KG = 2.2046226;

    public static double cmToInch(double cm) {
        return cm / CM_PER_INCH;
    }

    public static double feetInchesToCm(int feet, double inches) {
        // 5 feet 10 inches is 70 inches, times 2.54 gives 177.8 cm.
        return (feet * 12 + inches) * CM_PER_INCH;
    }

    public static double kgToLb(double kg) {
        // 70 kg gives about 154.3 lb.
        return kg * LB_PER_KG;
    }

    public static double lbToKg(double lb) {
        return lb / LB_PER_KG;
    }
}
