package com.intellij.psi.css;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import host.Main;

/** Helpers of the tests: files made through the host as the example makes them, and what its commands print. */
public class CssTestCase {
  protected Project project = new Project();

  protected PsiFile file(String name, String text) {
    return Main.createFile(project, name, text);
  }

  protected PsiFile css(String text) {
    return file("style.css", text);
  }

  /** Every node of the type below the element, in document order. */
  protected static List<PsiElement> nodes(PsiElement root, IElementType type) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == type) result.add(child);
      result.addAll(nodes(child, type));
    }
    return result;
  }

  protected static List<String> texts(List<PsiElement> elements) {
    return elements.stream().map(PsiElement::getText).toList();
  }

  protected static String output(Consumer<PrintStream> command) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    command.accept(new PrintStream(bytes, true, StandardCharsets.UTF_8));
    return bytes.toString(StandardCharsets.UTF_8);
  }

  /** The problems that the registered inspections report in the project's files, without their numbers, that hold the text. */
  protected List<String> problems(boolean onTheFly, String containing) {
    return Main.inspect(project, onTheFly).stream().filter(p -> p.getDescriptionTemplate().contains(containing))
      .map(p -> output(out -> Main.printProblems(List.of(p), out)).split("\n")[0].substring(3)).toList();
  }

  /** Applies fix M of the first problem whose line holds the text; returns what the host prints. */
  protected String fix(String problemText, int m) {
    List<String> all = List.of(output(out -> Main.printProblems(Main.inspect(project, false), out)).split("\n"));
    int n = 1 + all.indexOf(all.stream().filter(line -> line.contains(problemText)).findFirst().orElseThrow());
    return output(out -> Main.fix(n + "." + m, project, out));
  }
}
