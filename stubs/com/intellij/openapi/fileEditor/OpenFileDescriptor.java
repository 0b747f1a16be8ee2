// Stand-in for the host platform: a file and an offset to open it at.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
  private final VirtualFile myFile;
  private final int myOffset;

  public OpenFileDescriptor(Project project, VirtualFile file, int offset) {
    myFile = file;
    myOffset = offset;
  }

  public VirtualFile getFile() {
    return myFile;
  }

  public int getOffset() {
    return myOffset;
  }
}
