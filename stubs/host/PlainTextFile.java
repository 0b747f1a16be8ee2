// Stand-in for the host platform: a file of no language the host knows, one plain text leaf.
package host;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

import javax.swing.Icon;

public class PlainTextFile extends PsiFileImpl {
  private static final IElementType PLAIN_TEXT = new IElementType("PLAIN_TEXT", null);
  private static final FileType PLAIN_TEXT_TYPE = new FileType() {
    public String getName() {
      return "PLAIN_TEXT";
    }

    public Icon getIcon() {
      // The icon is always null here, unlike the platform's plain text file type, which has one.
      return null;
    }
  };

  public PlainTextFile(Project project, VirtualFile file) {
    super(PLAIN_TEXT, project, file);
    setLazyText(null);
    addChild(new LeafElement(PLAIN_TEXT, file.getText()));
  }

  public FileType getFileType() {
    return PLAIN_TEXT_TYPE;
  }
}
