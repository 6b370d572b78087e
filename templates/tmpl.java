/**
 * StringTemplate group for generated Java. The class template assembles a compilation unit, and
 * the other templates render its members: methods, constructors, accept and childrenAccept,
 * adapter visit methods and visitDefault. Each visitor template serves both kinds: an empty
 * returnType gives void methods with plain calls, and a set one gives return statements. In
 * childrenAccept a set returnType also folds the children's results through the visitor's reduce,
 * starting from null, which is what a node without children returns.
 */
group tmpl;

/**
 * Empty parts are dropped: no modifiers, the class keyword when classType is unset, and no type
 * parameters, extends or implements clauses. Each member section gets its own leading newline only
 * when present.
 */
class(package, imports, modifiers, classType, className, typeParams, extends, implement, attributes, constructors, methods) ::= <<
package <package>;

<imports:{imp | import <imp>;}; separator="\n">

public <if(modifiers)><modifiers> <endif><if(classType)><classType><else>class<endif> <className><if(typeParams)>\<<typeParams; separator=",">\><endif><if(extends)> extends <extends><endif><if(implement)> implements <implement; separator=", "><endif> {<if(attributes)><\n>
	<attributes; separator="\n"><endif><if(constructors)><\n>
	<constructors; separator="\n\n"><endif><if(methods)><\n>
	<methods; separator="\n\n"><endif>
}

>>

method(annotations, returnType, name, args, statements) ::= <<
<if(annotations)><annotations><\n><endif>public <returnType> <name>(<args; separator=", ">) {
	<statements; separator="\n">
}
>>

constructor(name, args, statements) ::= <<
public <name>(<args; separator=", ">) {
	<statements; separator="\n">
}
>>

ifThen(condition, statement) ::= "if (<condition>) <statement>"

enumList(enumConstants) ::= "<enumConstants; separator=\", \">"

interfaceMethod(typeParams, returnType, name, args) ::= <<
<if(typeParams)>\<<typeParams; separator=",">\> <endif><if(returnType)><returnType><else>void<endif> <name>(<args; separator=", ">);
>>

accept(typeParams, visitorName, returnType, paramType, paramName, args) ::= <<
public <if(typeParams)>\<<typeParams; separator=",">\> <endif><if(returnType)><returnType><else>void<endif> accept(<args; separator=", ">) {
	<call(returnType=returnType, call={visitor.visit(this<if(paramName)>, <paramName><endif>)})>
}
>>

childrenAccept(typeParams, visitorName, returnType, paramType, paramName, args, statements) ::= <<
public <if(typeParams)>\<<typeParams; separator=",">\> <endif><if(returnType)><returnType><else>void<endif> childrenAccept(<args; separator=", ">) {
	<childrenAcceptBody(returnType=returnType, statements=statements)>
}
>>

childrenAcceptBody(returnType, statements) ::= <<
<if(returnType)><returnType> result = null;<\n>boolean first = true;<\n><endif><statements; separator="\n"><if(returnType)><\n>return result;<endif>
>>

listChildrenAcceptBody(itemType, returnType, paramName) ::= <<
for (<itemType> item : items) <childAccept(child="item", ...)>
>>

itemChildrenAcceptBody(itemName, returnType, paramName) ::= <<
if (this.<itemName> != null) <childAccept(child={this.<itemName>}, ...)>
>>

childAccept(child, returnType, paramName) ::= <<
<if(returnType)>{
	<returnType> r = <child>.accept(visitor<if(paramName)>, <paramName><endif>);
	// The first child's result is kept as it is, and each later one is folded in by reduce, so
	// children giving a, b and c yield reduce(reduce(a, b), c).
	result = first ? r : visitor.reduce(result, r);
	first = false;
}<else><child>.accept(visitor<if(paramName)>, <paramName><endif>);<endif>
>>

adapterVisit(returnType, args, selector, paramName) ::= <<
public <if(returnType)><returnType><else>void<endif> visit(<args; separator=", ">) {
	<call(returnType=returnType, call={visitDefault(<selector><if(paramName)>, <paramName><endif>)})>
}
>>

visitDefault(returnType, args) ::= <<
public <if(returnType)><returnType><else>void<endif> visitDefault(<args; separator=", ">) {
	<returnType:{return null;}>
}
>>

call(returnType, call) ::= <<
<if(returnType)>return <endif><call>;
>>
