/*
 * Shown when the liveness check fails, and offers two buttons. The retry button starts
 * HerelinkFaceActivity again and closes this screen, and the other button only closes it. Both
 * buttons are looked up and wired in onCreate right after setContentView.
 */
package here.link.rpv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import here.link.rpv.R;

public class FailActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String tag = "FailActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_fail);
        abfl_widget_dar_btn = findViewById(R.id.abfl_widget_dar_btn);
        abfl_widget_dar_other_btn = findViewById(R.id.abfl_widget_dar_other_btn);

        abfl_widget_dar_btn.setOnClickListener(this);
        abfl_widget_dar_other_btn.setOnClickListener(this);
    }

    /**
     * These fields are declared after onCreate but assigned inside it.
     */
    private Button abfl_widget_dar_btn;//再次活体验证按钮
    private Button abfl_widget_dar_other_btn;//其他方式

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.abfl_widget_dar_btn) {
            // 重做活体操作
            startActivity(new Intent(this,HerelinkFaceActivity.class));
            // Finishing after the start keeps this failure screen out of the back stack.
            finish();

        } else if (v.getId() == R.id.abfl_widget_dar_other_btn) {
            // 查看其他验证方式的操作
            finish();
        }
    }
}
