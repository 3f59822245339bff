/*
 * Turns a Markdown string into a Compose AnnotatedString with heading, bold, italic and link
 * styling plus clickable URLs. renderMarkdown hands off to parseMarkdown, which parses the text
 * with the CommonMark flavour and walks the tree from the root with the recursive appendNode.
 * Every call writes into one shared builder, pushing a style before a styled node's children and
 * popping it afterwards. Node types without their own branch are appended as their raw source
 * text, minus backslash escapes. If anything throws, onParseError decides between rethrowing a
 * wrapped exception and returning the unstyled text.
 */
package com.netflix.hawkins.consumer.component.j

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.util.fastForEach
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.CompositeASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.commonmark.CommonMarkFlavourDescriptor
import org.intellij.markdown.parser.MarkdownParser

/**
 * Nothing here is remembered, so the Markdown is parsed again every time this composable runs.
 */
@Composable
fun renderMarkdown(
        text: String,
        styles: MarkdownStyles,
        onLinkClick: (url: String) -> Unit,
        onParseError: (Exception) -> Boolean,
): AnnotatedString = parseMarkdown(text, styles, onLinkClick, onParseError)

/**
 * The full source text is passed down because AST nodes only hold offsets into it. Each branch
 * appends to the same builder, so the order of recursion is the order of the output.
 */
private fun appendNode(
        builder: AnnotatedString.Builder,
        text: String,
        styles: MarkdownStyles,
        node: ASTNode,
        depth: Int,
        onLinkClick: (String) -> Unit,
): AnnotatedString.Builder =
        builder.apply {
            // File and paragraph nodes add no text of their own, and nothing is inserted between
            // paragraphs. Line-break tokens among the children reach the final branch and are
            // copied as they appear in the source.
            if (node.type == MarkdownElementTypes.MARKDOWN_FILE || node.type == MarkdownElementTypes.PARAGRAPH) {
                node.children.forEach {
                    appendNode(builder, text, styles, it, depth + 1, onLinkClick)
                }
            } else if (node.type in
                            listOf(
                                    MarkdownElementTypes.SETEXT_1,
                                    MarkdownElementTypes.ATX_1,
                                    MarkdownElementTypes.SETEXT_2,
                                    MarkdownElementTypes.ATX_2,
                                    MarkdownElementTypes.ATX_3,
                                    MarkdownElementTypes.ATX_4,
                                    MarkdownElementTypes.ATX_5,
                                    MarkdownElementTypes.ATX_6,
                            )) {
                // SETEXT_1 and ATX_1 take the else arm, as does any other heading type, so they
                // get heading1.
                val lineStyle =
                        when (node.type) {
                            MarkdownElementTypes.SETEXT_2, MarkdownElementTypes.ATX_2 -> styles.heading2()
                            MarkdownElementTypes.ATX_3 -> styles.heading3()
                            MarkdownElementTypes.ATX_4 -> styles.heading4()
                            MarkdownElementTypes.ATX_5 -> styles.heading5()
                            MarkdownElementTypes.ATX_6 -> styles.heading6()
                            else -> styles.heading1()
                        }
                // Only font size, weight and family come from the heading TextStyle; its other
                // attributes are not applied.
                val lineStyleIndex =
                        builder.pushStyle(
                                SpanStyle(
                                        fontSize = lineStyle.fontSize,
                                        fontWeight = lineStyle.fontWeight,
                                        fontFamily = lineStyle.fontFamily,
                                )
                        )
                // The first child is never appended, and the finally pops the style even if a
                // child throws, so the style stack stays balanced.
                try {
                    node.children.subList(1, node.children.size).forEach {
                        appendNode(builder, text, styles, it, depth + 1, onLinkClick)
                    }
                } finally {
                    builder.pop(lineStyleIndex)
                }
            } else if (node.type == MarkdownTokenTypes.ATX_CONTENT) {
                // Whitespace tokens among the content's children are filtered out, so "# Title"
                // yields "Title" without the space after the marks.
                node.children
                        .filter { it.type != MarkdownTokenTypes.WHITE_SPACE }
                        .fastForEach { appendNode(builder, text, styles, it, depth + 1, onLinkClick) }
            } else if (node.type == MarkdownElementTypes.STRONG) {
                // A custom strong style contributes only size, weight and family; without one,
                // plain bold is used.
                val strongSpanStyle =
                        if (styles.strongTextStyle() != null) {
                            val strongTextStyle = requireNotNull(styles.strongTextStyle())
                            SpanStyle(
                                    fontSize = strongTextStyle.fontSize,
                                    fontWeight = strongTextStyle.fontWeight,
                                    fontFamily = strongTextStyle.fontFamily,
                            )
                        } else SpanStyle(fontWeight = FontWeight.Bold)
                // For "**hi**" the children are *, *, TEXT, *, *, so only "hi" is appended in
                // bold.
                val strongStyleIndex = builder.pushStyle(strongSpanStyle)
                try {
                    // skip the two delimiter characters on each side
                    node.children.drop(2).dropLast(2).fastForEach {
                        appendNode(builder, text, styles, it, depth + 1, onLinkClick)
                    }
                } finally {
                    builder.pop(strongStyleIndex)
                }
            } else if (node.type == MarkdownElementTypes.EMPH) {
                // "*hi*" and "_hi_" both have one delimiter token on each side, so only "hi" is
                // appended, in italics.
                val strongStyleIndex = builder.pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
                try {
                    // skip the single delimiter character on each side
                    node.children.drop(1).dropLast(1).fastForEach {
                        appendNode(builder, text, styles, it, depth + 1, onLinkClick)
                    }
                } finally {
                    builder.pop(strongStyleIndex)
                }
            } else if (node.type == MarkdownElementTypes.INLINE_LINK) {
                // If several destination children exist, the last one is used.
                val findDestination = { astNode: ASTNode ->
                    astNode.children.lastOrNull { it.type == MarkdownElementTypes.LINK_DESTINATION }
                }
                // A link without a destination or text node contributes nothing at all, not even
                // its text.
                val destinationNode = findDestination(node) ?: return@apply
                val textNode =
                        node.children.firstOrNull { it.type == MarkdownElementTypes.LINK_TEXT } ?: return@apply
                val textNodeSubset =
                        // trim the surrounding [ and ]
                        if (textNode.type == MarkdownElementTypes.LINK_TEXT && textNode.children.size >= 2)
                                // The new node spans only the inner children and has no handler of
                                // its own, so it reaches the final branch as raw text. For
                                // example, "[a *b*](u)" shows "a *b*" with the asterisks kept.
                                CompositeASTNode(
                                        MarkdownElementTypes.LINK_TEXT,
                                        textNode.children.subList(1, textNode.children.size - 1)
                                        )
                        else textNode
                // A destination with two or fewer child nodes is dropped, and so is the link text.
                if (destinationNode.children.size > 2) {
                    // The URL is the destination's raw source text, with no unescaping.
                    val url = destinationNode.getTextInNode(text).toString()
                    val annotation =
                            LinkAnnotation.Url(
                                    url,
                                    linkInteractionListener = { onLinkClick(url) }
                            )
                    val from = this.length
                    // The link is pushed before the style and popped after it, so the two nest in
                    // the reverse order they were opened.
                    this.pushLink(annotation)
                    val linkStyleIndex = builder.pushStyle(styles.linkStyle())
                    try {
                        appendNode(builder, text, styles, textNodeSubset, depth + 1, onLinkClick)
                    } finally {
                        builder.pop(linkStyleIndex)
                    }
                    this.pop()
                }
            } else if (node.type == MarkdownElementTypes.UNORDERED_LIST) {
                // Only LIST_ITEM children are rendered; other children of the list node are
                // skipped.
                node.children
                        .filter { it.type == MarkdownElementTypes.LIST_ITEM }
                        .fastForEach {
                            // The bullet glyph and two tabs replace the source bullet token, which
                            // is filtered out below, and each item ends with a newline.
                            append("•\t\t")
                            it.children
                                    .filter { it.type != MarkdownTokenTypes.LIST_BULLET }
                                    .fastForEach {
                                        appendNode(builder, text, styles, it, depth + 1, onLinkClick)
                                    }
                            append("\n")
                        }
            } else {
                // drop the backslash in front of escaped ASCII punctuation
                append(
                        node.getTextInNode(text)
                                .toString()
                                .replace(Regex("\\\\([!\"#$%&'()*+,\\-./:;<=>?@\\[\\\\\\]^_`{|}~])")) {
                                    // Group 1 is the escaped character, so "\*" becomes "*" and
                                    // "\\" becomes "\".
                                    it.groups[1]?.value ?: ""
                                }
                )
            }
        }

private fun parseMarkdown(
        text: String,
        styles: MarkdownStyles,
        onLinkClick: (String) -> Unit,
        onParseError: (Exception) -> Boolean,
): AnnotatedString =
        try {
            // The tree's offsets refer to this same text string, which is why text is passed on
            // with it.
            val parsed = MarkdownParser(CommonMarkFlavourDescriptor()).buildMarkdownTreeFromString(text)
            appendNode(AnnotatedString.Builder(), text, styles, parsed, 0, onLinkClick)
                    .toAnnotatedString()
        } catch (e: Exception) {
            if (onParseError(e)) {
                // The message carries only counts, not the text itself. For "[a](b)" it reads "1 1
                // 1 1 0 0 6": the counts of [ ] ( ) * _ followed by the length.
                throw Exception(
                        "Failed to parse markdown: ${text.count { it == '[' }} " +
                                "${text.count { it == ']' } } ${text.count { it == '(' }} " +
                                "${text.count { it == ')' }} ${text.count { it == '*' }} " +
                                "${text.count { it == '_' }} ${text.length}",
                        e
                )
            } else {
                // The fallback keeps every Markdown character and has no styles or links.
                AnnotatedString(text)
            }
        }
