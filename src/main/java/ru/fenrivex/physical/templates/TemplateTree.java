package ru.fenrivex.physical.templates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.isfront.api.model.TemplateBlock;
import ru.isfront.api.model.TemplateField;

/**
 * The fields of a template grouped by the block they name in {@link TemplateField#block}.
 * <ul>
 *     <li>Blocks keep the order of the block list and fields the order of the field list.</li>
 *     <li>A field with no block, or with a block id that is not in the list, goes to the first
 *     block; when there are no blocks at all, such fields get one untitled block of their
 *     own.</li>
 *     <li>A block without fields is left out, since the server sends one block list for all of
 *     its templates.</li>
 * </ul>
 */
public class TemplateTree {

	private final List<Block> blocks;

	public TemplateTree(List<TemplateBlock> templateBlocks, List<TemplateField> templateFields) {
		Map<Integer, Block> byId = new LinkedHashMap<>();
		for (TemplateBlock templateBlock : templateBlocks) {
			if (!byId.containsKey(templateBlock.id)) {
				byId.put(templateBlock.id, new Block(templateBlock));
			}
		}
		Block first = byId.isEmpty() ? null : byId.values().iterator().next();
		for (TemplateField templateField : templateFields) {
			Block block = templateField.block == null ? null : byId.get(templateField.block);
			if (block == null) {
				if (first == null) {
					first = new Block(new TemplateBlock(0, null));
					byId.put(0, first);
				}
				block = first;
			}
			block.fields.add(new Field(templateField));
		}
		List<Block> result = new ArrayList<>(byId.size());
		for (Block block : byId.values()) {
			if (!block.fields.isEmpty()) {
				result.add(block);
			}
		}
		blocks = Collections.unmodifiableList(result);
	}

	/**
	 * Blocks that hold at least one field, in order.
	 */
	public List<Block> getBlocks() {
		return blocks;
	}

	public static class Block {
		private final TemplateBlock block;
		private final List<Field> fields = new ArrayList<>();

		Block(TemplateBlock block) {
			this.block = block;
		}

		public TemplateBlock get() {
			return block;
		}

		public List<Field> getFields() {
			return Collections.unmodifiableList(fields);
		}
	}

	public static class Field {
		private final TemplateField field;

		Field(TemplateField field) {
			this.field = field;
		}

		public TemplateField get() {
			return field;
		}
	}
}
