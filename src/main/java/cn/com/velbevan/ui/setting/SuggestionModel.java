/*
 * Plain holder for a feedback entry's id, content, creator and user name, filled by
 * SuggestionActivity and posted as the body by SettingManager.saveSuggestion; setters store values
 * without checks.
 */
package cn.com.velbevan.ui.setting;

public class SuggestionModel {
    private String Id;
    private String Content;
    private String CreateBy;
    private String UserName;

    public String getId(){
        return Id;
    }
    public void setId(String strID){
        Id=strID;
    }

    public String getContent(){
        return Content;
    }
    public void setContent(String strDisplayName)
    {
        Content=strDisplayName;
    }

    public String getCreateBy(){
        return CreateBy;
    }
    public void setCreateBy(String strUserName){
        CreateBy=strUserName;
    }
    public String getUserName(){
        return UserName;
    }
    public void setUserName(String strUserName){
        UserName=strUserName;
    }
}
