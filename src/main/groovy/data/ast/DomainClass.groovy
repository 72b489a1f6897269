package data.ast

import java.lang.annotation.ElementType
import java.lang.annotation.Target

import org.codehaus.groovy.transform.GroovyASTTransformationClass

/**
* 数据层标记
* 该标记使用于实体类上.
*
*/
@Target([ElementType.TYPE])
@GroovyASTTransformationClass(['data.ast.DomainClassImpl'])
@interface DomainClass {
}
