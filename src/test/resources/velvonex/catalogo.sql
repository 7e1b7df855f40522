-- Catalogue rows: one division, two families (LACTEOS with two subfamilies, BEBIDAS with none),
-- their articles (codes right-aligned in 15), an image, a barcode, a technical document and a kit.
INSERT INTO DIVISIONES (fiDivCod, fcDivNom) VALUES (1, 'ALIMENTACION');
INSERT INTO FAMILIAS (fiFamCod, fiFamDiv, fcFamNom) VALUES (10, 1, 'LACTEOS');
INSERT INTO FAMILIAS (fiFamCod, fiFamDiv, fcFamNom) VALUES (20, 1, 'BEBIDAS');
INSERT INTO SUBFAMILIAS (fiSSubfCod, fiSFamCod, fcSFNom) VALUES (1, 10, 'LECHES');
INSERT INTO SUBFAMILIAS (fiSSubfCod, fiSFamCod, fcSFNom) VALUES (2, 10, 'YOGURES');
INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes, fcArtRes, fcArtTipArt, fcArtTrz, fiArtDiv, fiArtFam, fiArtSubf,
  fdArtMult, fdArtUndCom, fdArtUndLog, fdArtTar1, fdArtTar2) VALUES
  ('           1001', 1, 'LECHE ENTERA 1L', 'LECHE ENT', '1', '0', 1, 10, 1, 1, 6, 60, 0.95, 0.9),
  ('           1002', 1, 'LECHE DESNATADA 1L', 'LECHE DES', '1', '0', 1, 10, 1, 1, 6, 60, 0.92, 0.88),
  ('           1003', 1, 'YOGUR NATURAL PACK 4', 'YOGUR NAT', '1', '0', 1, 10, 2, 1, 4, 48, 1.2, 1.1),
  ('           2001', 1, 'AGUA MINERAL 1,5L', 'AGUA', '1', '0', 1, 20, 0, 1, 6, 84, 0.4, 0.38),
  ('           2002', 1, 'PACK AGUA 6', 'PACK AGUA', '6', '0', 1, 20, 0, 1, 1, 14, 2.2, 2.1);
INSERT INTO ARTIMG (fcArtImgCod, fiArtImgPrese, fcArtImgPredet, fcArtImgFich) VALUES ('           1001', 1, '1', 'A1001.jpg');
INSERT INTO CODBARR (fiBarr_Ind, fcBarrCod, fcBarrArt, fiBarrPrese, fcBarrAgru) VALUES (1, '  8410000010010', '           1001', 1, '');
INSERT INTO ARTTEC (fiArtImt_Ind, fcArtImtCod, fiArtImtPrese, fcArtImtDes, fiArtImtDiv, fiArtImtFam, fiArtImtSubf, fcArtImtPredet, fcArtImtFich)
  VALUES (1, '           1001', 1, 'FICHA TECNICA', 1, 10, 1, '1', 'ficha1001.pdf');
INSERT INTO KITS (fcKtsArticulo, fiKtsPresentacion, fcKtsComArticulo, fiKtsComPresentacion, fdKtsCan) VALUES ('           2002', 1, '           2001', 1, 6);
