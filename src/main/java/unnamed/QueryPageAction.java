/*
 * Forwards the finished notification to the page captured at construction by calling
 * SMSQueryPage.runQuery.
 */
package unnamed;

import com.qihoo360.mobilesafe.ui.toolbox.scanfee.SMSQueryPage;

public class QueryPageAction implements ActionListener
{
    final SMSQueryPage page;
    
    public QueryPageAction(SMSQueryPage page)
    {
        this.page = page;
    }
    
    @Override
	public void onFinished()
	{
        SMSQueryPage.runQuery(page);
	}
}
