// Stand-in for the host platform: finds the highlighter that plugin.xml registers for a file type.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.w3c.dom.Element;

import host.Plugin;

public class SyntaxHighlighterFactory {
  public static SyntaxHighlighter getSyntaxHighlighter(FileType fileType, Project project, VirtualFile file) {
    for (Element e : Plugin.extensions("com.intellij.syntaxHighlighter")) {
      if (fileType.getName().equals(e.getAttribute("key"))) return Plugin.instance(e);
    }
    return null;
  }
}
