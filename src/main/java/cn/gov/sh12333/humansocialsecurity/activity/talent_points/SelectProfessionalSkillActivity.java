/*
 * Collects the professional-skill selection for a talent-points calculation and returns it to the
 * caller. The fragment hands over its IntegralItemModel through setData and keeps filling that
 * same object. Both the hardware back key and the title-bar back button go through isIntent.
 * isIntent checks the model's fields in a fixed order, shows a toast for the first one still null,
 * and only when none is null puts the model in the result as "data" with RESULT_OK and finishes.
 */
package cn.gov.sh12333.humansocialsecurity.activity.talent_points;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import cn.gov.sh12333.humansocialsecurity.R;
import cn.gov.sh12333.humansocialsecurity.activity.BaseActivity;
import cn.gov.sh12333.humansocialsecurity.activity.inf.TransferData;
import cn.gov.sh12333.humansocialsecurity.activity.model.IntegralItemModel;

public class SelectProfessionalSkillActivity extends BaseActivity implements
		TransferData {
	/**
	 * Filled only by the fragment via setData, which it calls in onCreateView, so it is set before
	 * the user can press back.
	 */
	private IntegralItemModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_professional_skill);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_select_professional_skill, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back is not passed to super.onKeyDown, so isIntent alone decides whether the screen
		// closes.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			isIntent();
			flag=false;
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void backButtonClick(View view) {
		isIntent();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The key is ignored; any value passed in must be an IntegralItemModel or the cast throws.
	 */
	@Override
	public void setData(String key, Object value) {
		model = (IntegralItemModel) value;
	}
	/**
	 * Checks null, not empty. The fragment writes "" into the fields of the groups that were not
	 * chosen, so they pass. For example, after picking only a skill name and a skill level,
	 * KickOverBase1 is still null, so the base toast shows and the screen stays open.
	 */
	private void isIntent(){
		if(model.getTechnicalPostType() == null){
			Toast.makeText(SelectProfessionalSkillActivity.this, "请先选择专业技术职称和技能等级！", Toast.LENGTH_SHORT).show();

		}else{
			if(model.getSkillName() == null){
				Toast.makeText(SelectProfessionalSkillActivity.this, "请选择技能名称！", Toast.LENGTH_SHORT).show();
			}else{
				if(model.getSkillRang() == null){
					Toast.makeText(SelectProfessionalSkillActivity.this, "请选择技能等级！", Toast.LENGTH_SHORT).show();
				}else{
					if(model.getKickOverBase1() == null){
						Toast.makeText(SelectProfessionalSkillActivity.this, "请选择一年内累积6个月缴纳的社保基数！", Toast.LENGTH_SHORT).show();
					}else{
						if(model.getTechniqueRang() == null){
							Toast.makeText(SelectProfessionalSkillActivity.this, "请选择技术职称等级！", Toast.LENGTH_SHORT).show();
						}else{
							if(model.getKickOverBase2() == null){
								Toast.makeText(SelectProfessionalSkillActivity.this, "请选择一年内累积6个月缴纳的社保基数！", Toast.LENGTH_SHORT).show();
							}else{
								if(model.getTechniqueType() == null){
									Toast.makeText(SelectProfessionalSkillActivity.this, "请选择技术类资格类别！", Toast.LENGTH_SHORT).show();
								}else{
									if(model.getTechniqueName() == null){
										Toast.makeText(SelectProfessionalSkillActivity.this, "请选择技术类资格名称！", Toast.LENGTH_SHORT).show();
									}else{
										if(model.getKickOverBase3() == null){
											Toast.makeText(SelectProfessionalSkillActivity.this, "请选择一年内累积6个月缴纳的社保基数！", Toast.LENGTH_SHORT).show();
										}else{
											// The target class is only filler, since this intent
											// is used just to carry the result extra for
											// setResult.
											Intent intent = new Intent(SelectProfessionalSkillActivity.this, getClass());
											intent.putExtra("data", model);
											setResult(RESULT_OK, intent);
											finish();
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

}
