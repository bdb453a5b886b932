/*
 * Mutable record of one junk category: its type code, accumulated byte size and file count, the
 * files found, and whether it was cleaned; a new one starts empty and uncleaned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class JunkCategory
{
  public int cateType;
  public long totalSize;
  public int fileNum;
  public boolean cleaned;
  public List fileList;

  public JunkCategory(int cateType)
  {
    this.cateType = cateType;
    this.totalSize = 0L;
    this.fileNum = 0;
    this.fileList = new ArrayList();
    this.cleaned = false;
  }

  @Override
  public String toString() {
    return "cateType=" + this.cateType + " fileNum=" + this.fileNum + " fileLength=" + this.totalSize + " flieListSize=" + (this.fileList != null ? this.fileList.size() : 0) + " isCleaned=" + this.cleaned;
  }
}
