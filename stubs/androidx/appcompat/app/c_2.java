// androidx.appcompat.app.c_2 stands for AppCompatActivity, the base of the Hilt activity bases.
package androidx.appcompat.app;

public class c_2 extends AppCompatActivity {
}
