/*
 * The transformation behind @DomainClass: appends old._Enhancer.enhance(TheClass) to the marked
 * class's static initializer, so each marked class is enhanced when it is first initialized.
 */
package data.ast

import old._Enhancer
import org.codehaus.groovy.ast.ASTNode
import org.codehaus.groovy.ast.ClassHelper
import org.codehaus.groovy.ast.ClassNode
import org.codehaus.groovy.ast.expr.ArgumentListExpression
import org.codehaus.groovy.ast.expr.ClassExpression
import org.codehaus.groovy.ast.expr.StaticMethodCallExpression
import org.codehaus.groovy.ast.stmt.ExpressionStatement
import org.codehaus.groovy.control.CompilePhase
import org.codehaus.groovy.control.SourceUnit
import org.codehaus.groovy.transform.ASTTransformation
import org.codehaus.groovy.transform.GroovyASTTransformation

@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class DomainClassImpl implements ASTTransformation {
	void visit(ASTNode[] nodes, SourceUnit source) {
		ClassNode domainClass = nodes[1]
		def enhance = new StaticMethodCallExpression(ClassHelper.make(_Enhancer), 'enhance',
				new ArgumentListExpression(new ClassExpression(domainClass)))
		domainClass.addStaticInitializerStatements([new ExpressionStatement(enhance)], false)
	}
}
