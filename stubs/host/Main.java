// Stand-in for the host platform: the example host that plays the IDE for the CSS plug-in.
package host;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.impl.structure.CssTreeModel;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.util.IncorrectOperationException;

import java.awt.GraphicsEnvironment;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.w3c.dom.Element;

/**
 * Commands: tree FILE | colors | structure FILE [--hide-imports] [--at OFFSET] | edit FILE OFFSET TEXT
 * | inspect [--on-the-fly] FILE... | fix N[.M] FILE... | options FILE...
 */
public class Main {
  public static void main(String[] args) throws Exception {
    PrintStream out = System.out;
    if (args.length == 0) {
      out.println("commands: tree FILE | colors | structure FILE [--hide-imports] [--at OFFSET] | edit FILE OFFSET TEXT"
                  + " | inspect [--on-the-fly] FILE... | fix N[.M] FILE... | options FILE...");
      return;
    }
    List<String> rest = Arrays.asList(args).subList(1, args.length);
    switch (args[0]) {
      case "tree" -> printTree(load(new Project(), rest.get(0)), "", out);
      case "colors" -> colors(out);
      case "structure" -> structure(load(new Project(), rest.get(0)), rest.contains("--hide-imports"),
                                    rest.contains("--at") ? Integer.parseInt(rest.get(rest.indexOf("--at") + 1)) : -1, out);
      case "edit" -> edit(load(new Project(), rest.get(0)), Integer.parseInt(rest.get(1)), rest.get(2), out);
      case "inspect" -> {
        boolean onTheFly = rest.contains("--on-the-fly");
        printProblems(inspect(loadAll(rest.stream().filter(a -> !a.startsWith("--")).toList()), onTheFly), out);
      }
      case "fix" -> fix(rest.get(0), loadAll(rest.subList(1, rest.size())), out);
      case "options" -> options(loadAll(rest), out);
      default -> out.println("unknown command: " + args[0]);
    }
  }

  public static Project loadAll(List<String> paths) throws Exception {
    Project project = new Project();
    for (String path : paths) load(project, path);
    return project;
  }

  /** Makes a file of the project from a path on disk, with the parser definition of the file type its extension names. */
  public static PsiFile load(Project project, String path) throws Exception {
    return createFile(project, Path.of(path).getFileName().toString(), Files.readString(Path.of(path)));
  }

  public static PsiFile createFile(Project project, String name, String text) {
    String extension = name.substring(name.lastIndexOf('.') + 1);
    PsiFile file = null;
    for (Element e : Plugin.extensions("com.intellij.fileType")) {
      if (Arrays.asList(e.getAttribute("extensions").split(";")).contains(extension)) {
        ParserDefinition definition = Plugin.instance("lang.parserDefinition", e.getAttribute("language"));
        file = definition.createFile(project, new VirtualFile(name, text));
      }
    }
    if (file == null) file = new PlainTextFile(project, new VirtualFile(name, text));
    project.getFiles().add(file);
    return file;
  }

  public static void printTree(PsiElement element, String indent, PrintStream out) {
    String line = indent + element.getNode().getElementType();
    if (element instanceof PsiErrorElement) line = indent + "PsiErrorElement: " + ((PsiErrorElement)element).getErrorDescription();
    else if (element instanceof LeafElement) line += "('" + element.getText().replace("\n", "\\n") + "')";
    out.println(line);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      printTree(child, indent + "  ", out);
    }
  }

  /** The colour page: its descriptors, then each range of its demo text that its highlighter colours. */
  public static void colors(PrintStream out) {
    ColorSettingsPage page = Plugin.<ColorSettingsPage>instances("com.intellij.colorSettingsPage").get(0);
    out.println(page.getDisplayName());
    for (AttributesDescriptor descriptor : page.getAttributeDescriptors()) {
      out.println("  " + descriptor.getDisplayName() + ": " + descriptor.getKey().getExternalName());
    }
    String text = page.getDemoText();
    SyntaxHighlighter highlighter = page.getHighlighter();
    Lexer lexer = highlighter.getHighlightingLexer();
    lexer.start(text, 0, text.length(), 0);
    for (; lexer.getTokenType() != null; lexer.advance()) {
      for (TextAttributesKey key : highlighter.getTokenHighlights(lexer.getTokenType())) {
        out.println(lexer.getTokenStart() + "-" + lexer.getTokenEnd() + " '" + text.substring(lexer.getTokenStart(), lexer.getTokenEnd())
                    + "': " + key.getExternalName());
      }
    }
  }

  /**
   * The structure view: each node's children in the order of the model's sorters, the first deciding; with a caret
   * offset (not negative), then the element the view selects for it.
   */
  public static void structure(PsiFile file, boolean hideImports, int caretOffset, PrintStream out) {
    CssTreeModel model = new CssTreeModel(file, caretOffset < 0 ? null : new Editor(file, caretOffset));
    Comparator<Object> order = (a, b) -> 0;
    // Every sorter the model offers is chained, the first deciding, whereas the IDE's structure
    // view applies only the sorters the user has switched on.
    for (Sorter sorter : model.getSorters()) order = order.thenComparing(sorter.getComparator());
    printNode(model.getRoot(), hideImports ? model.getFilters() : new Filter[0], order, "", out);
    if (caretOffset < 0) return;
    PsiElement selected = model.getCurrentEditorElement();
    out.println("selected: " + (selected == null ? "none" : selected.getText().replaceAll("\\s+", " ")));
  }

  private static void printNode(TreeElement node, Filter[] filters, Comparator<Object> order, String indent, PrintStream out) {
    out.println(indent + node.getPresentation().getPresentableText());
    List<TreeElement> children = new ArrayList<>(Arrays.asList(node.getChildren()));
    // When imports are hidden, every filter the model offers is applied, whereas the IDE applies
    // only the filters switched on in the view.
    for (Filter filter : filters) children.removeIf(child -> filter.isVisible(child) == filter.isReverted());
    children.sort(order);
    for (TreeElement child : children) printNode(child, filters, order, indent + "  ", out);
  }

  /** Changes the content of the innermost element at the offset whose class has a manipulator in plugin.xml. */
  @SuppressWarnings("unchecked")
  public static void edit(PsiFile file, int offset, String text, PrintStream out) throws Exception {
    for (PsiElement e = file.findElementAt(offset); e != null; e = e.getParent()) {
      for (Element registration : Plugin.extensions("com.intellij.lang.elementManipulator")) {
        if (!Class.forName(registration.getAttribute("forClass")).isInstance(e)) continue;
        AbstractElementManipulator<PsiElement> manipulator = Plugin.instance(registration);
        try {
          manipulator.handleContentChange(e, manipulator.getRangeInElement(e), text);
          out.println(file.getText());
        }
        catch (IncorrectOperationException ex) {
          out.println("cannot change the content of " + e.getNode().getElementType() + " '" + e.getText() + "'");
        }
        return;
      }
    }
    out.println("no element with a manipulator at offset " + offset);
  }

  /** Runs every registered inspection over every file of the project: the file, then each of its elements, depth first. */
  public static List<ProblemDescriptor> inspect(Project project, boolean onTheFly) {
    List<ProblemDescriptor> problems = new ArrayList<>();
    for (PsiFile file : project.getFiles()) {
      for (LocalInspectionTool tool : Plugin.<LocalInspectionTool>instances("com.intellij.localInspection")) {
        ProblemsHolder holder = new ProblemsHolder(onTheFly);
        PsiElementVisitor visitor = tool.buildVisitor(holder, onTheFly);
        // The plain visitor sees the file and then each descendant, and no problem is dropped for
        // suppression, which the IDE's inspection pass does.
        file.accept(visitor);
        visitDescendants(file, visitor);
        problems.addAll(holder.getResults());
      }
    }
    return problems;
  }

  private static void visitDescendants(PsiElement element, PsiElementVisitor visitor) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      child.accept(visitor);
      visitDescendants(child, visitor);
    }
  }

  public static void printProblems(List<ProblemDescriptor> problems, PrintStream out) {
    for (int i = 0; i < problems.size(); i++) {
      ProblemDescriptor problem = problems.get(i);
      PsiElement element = problem.getPsiElement();
      String text = element.getContainingFile().getText();
      int offset = element.getTextRange().getStartOffset() + problem.getTextRangeInElement().getStartOffset();
      int line = 1 + (int)text.substring(0, offset).chars().filter(c -> c == '\n').count();
      int column = offset - text.lastIndexOf('\n', offset - 1);
      StringBuilder fixes = new StringBuilder();
      for (LocalQuickFix fix : problem.getFixes()) fixes.append(fixes.length() == 0 ? " fixes: " : "; ").append(fix.getName());
      out.println((i + 1) + ". " + element.getContainingFile().getName() + ":" + line + ":" + column + ": " + problem.getDescriptionTemplate()
                  + " [" + problem.getHighlightType() + "]" + fixes);
    }
    out.println(problems.size() + " problem(s)");
  }

  /** Applies fix M of problem N, prints each changed file, then inspects the files anew. */
  public static void fix(String which, Project project, PrintStream out) {
    String[] numbers = which.split("\\.");
    List<ProblemDescriptor> problems = inspect(project, false);
    int n = Integer.parseInt(numbers[0]);
    if (n < 1 || n > problems.size()) {
      out.println("no problem " + n + " of " + problems.size());
      return;
    }
    ProblemDescriptor problem = problems.get(n - 1);
    int m = numbers.length > 1 ? Integer.parseInt(numbers[1]) : 1;
    if (m < 1 || m > problem.getFixes().length) {
      out.println("problem " + n + " has no fix " + m);
      return;
    }
    List<String> before = project.getFiles().stream().map(PsiElement::getText).toList();
    // The fix runs directly, outside any command or write action, unlike the IDE, which wraps
    // quick fixes in a command.
    problem.getFixes()[m - 1].applyFix(project, problem);
    Project after = new Project();
    for (int i = 0; i < before.size(); i++) {
      PsiFile file = project.getFiles().get(i);
      if (!before.get(i).equals(file.getText())) out.println("--- " + file.getName() + "\n" + file.getText());
      createFile(after, file.getName(), file.getText());
    }
    printProblems(inspect(after, false), out);
  }

  /** Shows the options panel of the unknown-property inspection in a window; when it closes, inspects the files. */
  public static void options(Project project, PrintStream out) {
    if (GraphicsEnvironment.isHeadless()) {
      out.println("options needs a display");
      return;
    }
    for (LocalInspectionTool tool : Plugin.<LocalInspectionTool>instances("com.intellij.localInspection")) {
      JComponent panel = tool.createOptionsPanel();
      if (panel != null) JOptionPane.showMessageDialog(null, panel, tool.getDisplayName(), JOptionPane.PLAIN_MESSAGE);
    }
    printProblems(inspect(project, false), out);
  }
}
