// Stands for androidx.multidex.MultiDexApplication (the Application base).
package J0;

public class b_2 extends androidx.multidex.MultiDexApplication {}
